/*
 * An abstract binding that caches only the toolbar, found by R.id.toolbar at construction; the
 * field is null if the layout lacks that id.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.innovate.ThaiSocial.R;

/** Views of activity_privacy_policy that the privacy, subscription-terms and terms pages read. */
public abstract class PrivacyPolicyBinding extends LayoutBinding {
  public final Toolbar toolbar;

  protected PrivacyPolicyBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    toolbar = root.findViewById(R.id.toolbar);
  }
}
