/*
 * A concrete binding that adds nothing to VerifyPhotoBannerBinding: the constructor only forwards
 * the component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutInboxMatchingBinding extends VerifyPhotoBannerBinding {
  public LayoutInboxMatchingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
