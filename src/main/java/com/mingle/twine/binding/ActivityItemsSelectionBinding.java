package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityItemsSelectionBinding extends LayoutBinding {
  public ActivityItemsSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
