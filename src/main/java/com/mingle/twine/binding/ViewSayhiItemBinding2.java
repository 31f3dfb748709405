package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewSayhiItemBinding2 extends ViewSayhiItemBinding {
  public ViewSayhiItemBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
