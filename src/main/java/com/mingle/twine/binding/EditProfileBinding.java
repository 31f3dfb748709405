/*
 * Looks up only the toolbar under the root, once at construction. Being abstract, it must be
 * instantiated through a subclass.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.innovate.ThaiSocial.R;

/** Views of activity_edit_profile that EditProfileActivity reads. */
public abstract class EditProfileBinding extends LayoutBinding {
  public final Toolbar toolbar;

  protected EditProfileBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    toolbar = root.findViewById(R.id.toolbar);
  }
}
