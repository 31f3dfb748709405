/*
 * Hands the binding component and root view to LayoutBinding unchanged and declares nothing of its
 * own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityInputLocationBinding extends LayoutBinding {
  public ActivityInputLocationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
