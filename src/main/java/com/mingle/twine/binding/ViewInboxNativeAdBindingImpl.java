/*
 * A concrete inbox native-ad binding that forwards its arguments and then tags the root with the
 * finished binding, so DataBindingUtil lookups on that root return it.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxNativeAdBindingImpl extends ViewInboxNativeAdBinding {
  public ViewInboxNativeAdBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    setRootTag(root);
  }
}
