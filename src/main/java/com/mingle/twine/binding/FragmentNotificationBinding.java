/*
 * Wraps an inflated root in a LayoutBinding whose binding hooks are all inherited no-ops.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentNotificationBinding extends LayoutBinding {
  public FragmentNotificationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
