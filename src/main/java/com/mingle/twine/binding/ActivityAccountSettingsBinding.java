/*
 * Passes the binding component and root view straight to LayoutBinding, adding no views, fields or
 * behaviour.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAccountSettingsBinding extends LayoutBinding {
  public ActivityAccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
