package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AppBarMainBinding extends LayoutBinding {
  public AppBarMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
