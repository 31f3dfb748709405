/*
 * Wraps an inflated root as a LayoutBinding that exposes no views and binds no variables.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentProfileInfoDialogBinding extends LayoutBinding {
  public FragmentProfileInfoDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
