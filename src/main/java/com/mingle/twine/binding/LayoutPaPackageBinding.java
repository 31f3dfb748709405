/*
 * A binding with no cached views; it only forwards its component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutPaPackageBinding extends LayoutBinding {
  public LayoutPaPackageBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
