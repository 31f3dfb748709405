package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutMediaItemBinding extends LayoutBinding {
  public LayoutMediaItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
