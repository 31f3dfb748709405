package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPlusSubscriptionItemBinding extends LayoutBinding {
  public ViewPlusSubscriptionItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
