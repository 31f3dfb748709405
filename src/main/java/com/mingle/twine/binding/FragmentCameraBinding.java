/*
 * Wraps an inflated root as a LayoutBinding with no view fields, so rebinding does nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCameraBinding extends LayoutBinding {
  public FragmentCameraBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
