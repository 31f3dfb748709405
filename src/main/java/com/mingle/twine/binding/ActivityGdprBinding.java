package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityGdprBinding extends LayoutBinding {
  public ActivityGdprBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
