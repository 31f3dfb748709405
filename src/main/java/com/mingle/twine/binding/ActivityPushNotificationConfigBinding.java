/*
 * Passes the component and root to LayoutBinding and looks up none of the layout's child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPushNotificationConfigBinding extends LayoutBinding {
  public ActivityPushNotificationConfigBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
