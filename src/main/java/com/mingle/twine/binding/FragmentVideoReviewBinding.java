/*
 * Gives an inflated root a LayoutBinding that exposes no views and binds nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentVideoReviewBinding extends LayoutBinding {
  public FragmentVideoReviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
