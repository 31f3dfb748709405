/*
 * Binding with no fields of its own, built entirely by the LayoutBinding constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPurchaseItemBinding extends LayoutBinding {
  public ViewPurchaseItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
