/*
 * A binding with no cached views; it only forwards its component and root to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutMeetNewBinding extends LayoutBinding {
  public LayoutMeetNewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
