package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutVideoFeedBinding extends LayoutBinding {
  public LayoutVideoFeedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
