/*
 * Concrete subclass that reuses every lookup of ActivityMainBinding, forwarding component and root
 * unchanged.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AppBarMainBinding extends ActivityMainBinding {
  public AppBarMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
