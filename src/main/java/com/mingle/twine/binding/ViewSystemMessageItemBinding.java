/*
 * Binding with no fields of its own; both constructor arguments go unchanged to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewSystemMessageItemBinding extends LayoutBinding {
  public ViewSystemMessageItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
