/*
 * Wraps an inflated root as a LayoutBinding with no view fields and no bound variables.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentUnlockSuccessBinding extends LayoutBinding {
  public FragmentUnlockSuccessBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
