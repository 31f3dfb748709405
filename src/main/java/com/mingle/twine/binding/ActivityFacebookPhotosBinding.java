/*
 * Passes the binding component and root view straight to LayoutBinding, with no views, fields or
 * behaviour added.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityFacebookPhotosBinding extends LayoutBinding {
  public ActivityFacebookPhotosBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
