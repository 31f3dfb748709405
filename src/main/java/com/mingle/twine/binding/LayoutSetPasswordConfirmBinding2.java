package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutSetPasswordConfirmBinding2 extends LayoutSetPasswordConfirmBinding {
  public LayoutSetPasswordConfirmBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
