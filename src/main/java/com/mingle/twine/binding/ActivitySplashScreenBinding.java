/*
 * Only hands the component and root to LayoutBinding; no child views are looked up here.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySplashScreenBinding extends LayoutBinding {
  public ActivitySplashScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
