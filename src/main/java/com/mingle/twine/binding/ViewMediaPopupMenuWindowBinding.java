/*
 * Adds nothing to LayoutBinding: the constructor only forwards the binding component and the root
 * view to it.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewMediaPopupMenuWindowBinding extends LayoutBinding {
  public ViewMediaPopupMenuWindowBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
