/*
 * Passes the binding component and root view straight to EditProfileBinding, adding no views,
 * fields or behaviour.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityEditProfileBinding extends EditProfileBinding {
  public ActivityEditProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
