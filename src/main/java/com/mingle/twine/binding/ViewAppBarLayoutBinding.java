/*
 * A binding with no cached views; the constructor only forwards its component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewAppBarLayoutBinding extends LayoutBinding {
  public ViewAppBarLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
