package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutNewfaceItemBinding extends LayoutBinding {
  public LayoutNewfaceItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
