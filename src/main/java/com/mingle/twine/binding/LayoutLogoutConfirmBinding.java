/*
 * A binding that caches no views of its own; the constructor only hands the component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutLogoutConfirmBinding extends LayoutBinding {
  public LayoutLogoutConfirmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
