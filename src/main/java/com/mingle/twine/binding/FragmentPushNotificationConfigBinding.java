/*
 * Makes an inflated root a LayoutBinding with no view references; all binding hooks are inherited
 * no-ops.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentPushNotificationConfigBinding extends LayoutBinding {
  public FragmentPushNotificationConfigBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
