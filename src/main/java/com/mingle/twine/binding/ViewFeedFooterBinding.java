/*
 * A binding with no cached views; it only forwards its component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewFeedFooterBinding extends LayoutBinding {
  public ViewFeedFooterBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
