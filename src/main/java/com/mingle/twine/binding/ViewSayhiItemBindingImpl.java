/*
 * Concrete ViewSayhiItemBinding; it only forwards the component and root to the abstract
 * constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewSayhiItemBindingImpl extends ViewSayhiItemBinding {
  public ViewSayhiItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
