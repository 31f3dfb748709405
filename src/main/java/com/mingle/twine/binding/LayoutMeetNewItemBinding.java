package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutMeetNewItemBinding extends LayoutBinding {
  public LayoutMeetNewItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
