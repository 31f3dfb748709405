package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxPowerAccountAdItemBinding extends LayoutBinding {
  public ViewInboxPowerAccountAdItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
