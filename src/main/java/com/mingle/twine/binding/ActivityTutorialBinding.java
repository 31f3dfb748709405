/*
 * Passes the component and root to LayoutBinding and keeps no references to child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTutorialBinding extends LayoutBinding {
  public ActivityTutorialBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
