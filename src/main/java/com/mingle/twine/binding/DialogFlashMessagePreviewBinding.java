package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFlashMessagePreviewBinding extends LayoutBinding {
  public DialogFlashMessagePreviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
