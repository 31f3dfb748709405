package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogGetCoinsBinding2 extends DialogGetCoinsBinding {
  public DialogGetCoinsBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
