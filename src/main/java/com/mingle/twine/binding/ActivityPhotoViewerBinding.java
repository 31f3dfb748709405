/*
 * Forwards the component and root view to LayoutBinding and binds no child views itself.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPhotoViewerBinding extends LayoutBinding {
  public ActivityPhotoViewerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
