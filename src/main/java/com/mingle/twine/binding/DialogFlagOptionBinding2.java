package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFlagOptionBinding2 extends DialogFlagOptionBinding {
  public DialogFlagOptionBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
