package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxTabMessagesBinding2 extends ViewInboxTabMessagesBinding {
  public ViewInboxTabMessagesBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
