package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentInboxCharmBinding extends LayoutBinding {
  public FragmentInboxCharmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
