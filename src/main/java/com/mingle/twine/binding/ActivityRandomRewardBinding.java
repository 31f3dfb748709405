package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityRandomRewardBinding extends LayoutBinding {
  public ActivityRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
