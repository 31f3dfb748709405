package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutInboxMatchingBinding extends LayoutBinding {
  public LayoutInboxMatchingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
