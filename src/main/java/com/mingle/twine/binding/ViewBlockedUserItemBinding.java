/*
 * A binding with no cached views; the constructor only forwards its component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewBlockedUserItemBinding extends LayoutBinding {
  public ViewBlockedUserItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
