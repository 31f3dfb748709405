package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRetryBinding extends LayoutBinding {
  public DialogRetryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
