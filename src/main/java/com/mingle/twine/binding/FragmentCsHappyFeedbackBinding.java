/*
 * Keeps only the inflated root, tagged by LayoutBinding, and exposes no view fields for screen
 * code.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCsHappyFeedbackBinding extends LayoutBinding {
  public FragmentCsHappyFeedbackBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
