package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutBlurryUnpublicProfileBinding extends LayoutBinding {
  public LayoutBlurryUnpublicProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
