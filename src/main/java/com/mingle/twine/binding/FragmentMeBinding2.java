package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMeBinding2 extends FragmentMeBinding {
  public FragmentMeBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
