package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewCharmItemBinding extends LayoutBinding {
  public ViewCharmItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
