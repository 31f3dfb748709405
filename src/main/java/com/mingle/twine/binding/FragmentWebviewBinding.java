/*
 * Wraps an inflated root in a LayoutBinding with no view fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentWebviewBinding extends LayoutBinding {
  public FragmentWebviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
