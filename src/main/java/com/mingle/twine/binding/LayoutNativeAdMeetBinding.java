/*
 * A binding with no cached views; the constructor only passes the component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutNativeAdMeetBinding extends LayoutBinding {
  public LayoutNativeAdMeetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
