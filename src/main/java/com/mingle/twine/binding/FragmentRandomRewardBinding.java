package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentRandomRewardBinding extends LayoutBinding {
  public FragmentRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
