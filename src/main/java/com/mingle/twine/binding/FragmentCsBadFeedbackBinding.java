/*
 * Binds nothing beyond the root: a LayoutBinding subclass with no fields, no lookups and no added
 * behavior.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCsBadFeedbackBinding extends LayoutBinding {
  public FragmentCsBadFeedbackBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
