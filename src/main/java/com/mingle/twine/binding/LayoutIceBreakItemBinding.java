package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutIceBreakItemBinding extends LayoutBinding {
  public LayoutIceBreakItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
