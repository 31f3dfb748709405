package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewNotificationItemBinding extends LayoutBinding {
  public ViewNotificationItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
