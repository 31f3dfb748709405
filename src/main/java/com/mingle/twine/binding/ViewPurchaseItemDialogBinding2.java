package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPurchaseItemDialogBinding2 extends ViewPurchaseItemDialogBinding {
  public ViewPurchaseItemDialogBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
