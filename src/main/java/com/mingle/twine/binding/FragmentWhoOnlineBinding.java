package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentWhoOnlineBinding extends LayoutBinding {
  public FragmentWhoOnlineBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
