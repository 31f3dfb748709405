/*
 * Adapts an inflated root into a LayoutBinding that has no view fields and binds nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMyMediaProfileBinding extends LayoutBinding {
  public FragmentMyMediaProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
