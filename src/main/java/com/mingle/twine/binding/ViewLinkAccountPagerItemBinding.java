/*
 * Binding with no view fields of its own: the constructor passes the component and root view
 * unchanged to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewLinkAccountPagerItemBinding extends LayoutBinding {
  public ViewLinkAccountPagerItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
