/*
 * Adds nothing to LoginBinding; the component and root view go straight to its constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityLoginBinding extends LoginBinding {
  public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
