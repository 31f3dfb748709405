package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentPlaceSearchBinding extends LayoutBinding {
  public FragmentPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
