/*
 * Concrete subclass of DialogGetCoinsBinding that only forwards the component and root view.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogGetCoinsBindingImpl extends DialogGetCoinsBinding {
  public DialogGetCoinsBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
