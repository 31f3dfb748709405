/*
 * Gives an inflated root a LayoutBinding that tags the root and looks up no views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentItemsSelectionBinding extends LayoutBinding {
  public FragmentItemsSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
