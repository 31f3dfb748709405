/*
 * Adds nothing to MediaPreviewBinding; the component and root view go straight to its constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPreviewMediaBinding extends MediaPreviewBinding {
  public ActivityPreviewMediaBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
