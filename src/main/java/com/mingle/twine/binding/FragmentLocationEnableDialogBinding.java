/*
 * Turns an inflated root into a LayoutBinding without view references; every binding hook is an
 * inherited no-op.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentLocationEnableDialogBinding extends LayoutBinding {
  public FragmentLocationEnableDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
