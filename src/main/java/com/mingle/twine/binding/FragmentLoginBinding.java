package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentLoginBinding extends LayoutBinding {
  public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
