package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMyProfileBinding extends LayoutBinding {
  public ActivityMyProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
