/*
 * Concrete subclass of DialogFlagOptionBinding that forwards the component and root and adds
 * nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFlagOptionBindingImpl extends DialogFlagOptionBinding {
  public DialogFlagOptionBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
