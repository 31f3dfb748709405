package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityNotificationsBinding extends LayoutBinding {
  public ActivityNotificationsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
