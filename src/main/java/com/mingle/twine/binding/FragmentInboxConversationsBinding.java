package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentInboxConversationsBinding extends LayoutBinding {
  public FragmentInboxConversationsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
