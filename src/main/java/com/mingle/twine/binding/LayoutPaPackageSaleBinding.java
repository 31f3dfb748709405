/*
 * A binding with no cached views; the constructor only forwards its component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutPaPackageSaleBinding extends LayoutBinding {
  public LayoutPaPackageSaleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
