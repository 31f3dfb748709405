package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogLuckySpinBinding extends LayoutBinding {
  public DialogLuckySpinBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
