package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityFeedProfileBinding extends LayoutBinding {
  public ActivityFeedProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
