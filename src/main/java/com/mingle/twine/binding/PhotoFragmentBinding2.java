package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PhotoFragmentBinding2 extends LayoutBinding {
  public PhotoFragmentBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
