/*
 * Forwards the component and root view to LayoutBinding and keeps no view fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogMatchingBinding extends LayoutBinding {
  public DialogMatchingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
