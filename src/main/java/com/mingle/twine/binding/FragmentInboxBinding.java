/*
 * Wraps an inflated root in a LayoutBinding; no views are looked up here.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentInboxBinding extends LayoutBinding {
  public FragmentInboxBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
