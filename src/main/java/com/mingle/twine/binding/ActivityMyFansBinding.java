/*
 * Only forwards the component and root view to LayoutBinding; no views are looked up.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMyFansBinding extends LayoutBinding {
  public ActivityMyFansBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
