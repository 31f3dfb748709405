/*
 * Binding that keeps no views of its own; construction is passed straight through to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewNotificationSaleEventItemBinding extends LayoutBinding {
  public ViewNotificationSaleEventItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
