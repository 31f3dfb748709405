package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentChangePasswordBinding extends LayoutBinding {
  public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
