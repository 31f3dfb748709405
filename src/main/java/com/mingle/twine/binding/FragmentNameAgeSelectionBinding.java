/*
 * Turns an inflated root into a LayoutBinding without view fields, so setVariable and rebinds do
 * nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentNameAgeSelectionBinding extends LayoutBinding {
  public FragmentNameAgeSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
