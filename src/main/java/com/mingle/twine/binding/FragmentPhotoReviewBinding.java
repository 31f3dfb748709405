/*
 * Adapts an inflated root into a LayoutBinding with no view lookups and no bound variables.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentPhotoReviewBinding extends LayoutBinding {
  public FragmentPhotoReviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
