package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewGdprBinding extends LayoutBinding {
  public ViewGdprBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
