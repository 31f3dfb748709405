package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogLuckySpinClaimBinding extends LayoutBinding {
  public DialogLuckySpinClaimBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
