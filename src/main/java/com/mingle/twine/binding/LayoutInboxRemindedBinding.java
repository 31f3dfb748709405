package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutInboxRemindedBinding extends LayoutBinding {
  public LayoutInboxRemindedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
