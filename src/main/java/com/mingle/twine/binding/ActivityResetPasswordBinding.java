/*
 * Forwards the component and root view to LayoutBinding and keeps no view fields of its own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityResetPasswordBinding extends LayoutBinding {
  public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
