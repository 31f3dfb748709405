package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMyViewProfileBinding extends LayoutBinding {
  public ActivityMyViewProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
