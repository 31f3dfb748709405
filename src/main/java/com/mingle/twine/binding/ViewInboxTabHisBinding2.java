package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxTabHisBinding2 extends ViewInboxTabHisBinding {
  public ViewInboxTabHisBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
