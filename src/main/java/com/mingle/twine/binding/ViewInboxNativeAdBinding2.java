package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxNativeAdBinding2 extends LayoutBinding {
  public ViewInboxNativeAdBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
