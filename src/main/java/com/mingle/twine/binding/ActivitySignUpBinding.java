/*
 * Adds nothing to SignUpBinding; component and root view pass straight to its constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySignUpBinding extends SignUpBinding {
  public ActivitySignUpBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
