package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityVerifyPhotoBinding extends LayoutBinding {
  public ActivityVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
