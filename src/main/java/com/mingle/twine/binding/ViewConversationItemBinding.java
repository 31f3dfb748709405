package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewConversationItemBinding extends LayoutBinding {
  public ViewConversationItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
