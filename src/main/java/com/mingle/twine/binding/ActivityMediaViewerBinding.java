/*
 * Forwards the component and root to LayoutBinding and keeps no view references of its own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMediaViewerBinding extends LayoutBinding {
  public ActivityMediaViewerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
