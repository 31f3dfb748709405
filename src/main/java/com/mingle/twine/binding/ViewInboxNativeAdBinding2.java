package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxNativeAdBinding2 extends ViewInboxNativeAdBinding {
  public ViewInboxNativeAdBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    setRootTag(root);
  }
}
