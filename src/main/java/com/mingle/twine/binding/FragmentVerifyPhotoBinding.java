/*
 * Turns an inflated root into a LayoutBinding without view references; every hook is an inherited
 * no-op.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentVerifyPhotoBinding extends LayoutBinding {
  public FragmentVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
