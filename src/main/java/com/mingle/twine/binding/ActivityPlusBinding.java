package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPlusBinding extends LayoutBinding {
  public ActivityPlusBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
