/*
 * Turns an inflated root into a LayoutBinding without view fields, so setVariable and rebinds do
 * nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentFeedMediaBinding extends LayoutBinding {
  public FragmentFeedMediaBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
