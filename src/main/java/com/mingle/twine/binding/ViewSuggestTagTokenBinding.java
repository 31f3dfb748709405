/*
 * No view fields here: the constructor passes the component and root to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewSuggestTagTokenBinding extends LayoutBinding {
  public ViewSuggestTagTokenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
