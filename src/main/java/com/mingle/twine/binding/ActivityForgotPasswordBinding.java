/*
 * Passes the binding component and root view straight to ForgotPasswordBinding, adding no views,
 * fields or behaviour.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityForgotPasswordBinding extends ForgotPasswordBinding {
  public ActivityForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
