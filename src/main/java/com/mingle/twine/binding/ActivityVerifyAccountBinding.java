/*
 * Forwards the component and root view to LayoutBinding without binding any child views itself.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityVerifyAccountBinding extends LayoutBinding {
  public ActivityVerifyAccountBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
