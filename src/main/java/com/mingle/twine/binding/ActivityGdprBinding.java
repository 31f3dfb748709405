/*
 * Wraps the child view with id content in its own ViewGdprBinding, exposed as content, on top of
 * the LayoutBinding base.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivityGdprBinding extends LayoutBinding {
  public final ViewGdprBinding content;

  public ActivityGdprBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    content = new ViewGdprBinding(bindingComponent, root.findViewById(R.id.content));
  }
}
