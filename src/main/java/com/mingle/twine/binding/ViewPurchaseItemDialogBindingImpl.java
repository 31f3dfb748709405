/*
 * Concrete form of ViewPurchaseItemDialogBinding; it narrows the component to DataBindingComponent
 * and adds nothing else.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPurchaseItemDialogBindingImpl extends ViewPurchaseItemDialogBinding {
  public ViewPurchaseItemDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
