/*
 * Adds no views to LayoutBinding; the constructor forwards its two arguments as given.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewProfileItemBinding extends LayoutBinding {
  public ViewProfileItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
