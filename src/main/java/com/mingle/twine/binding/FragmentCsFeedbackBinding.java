/*
 * Adapts an inflated root into a LayoutBinding; no views are looked up and no variables are bound.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCsFeedbackBinding extends LayoutBinding {
  public FragmentCsFeedbackBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
