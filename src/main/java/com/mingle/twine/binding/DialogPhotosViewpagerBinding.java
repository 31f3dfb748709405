/*
 * Only hands the component and root view to LayoutBinding; no child views are bound.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogPhotosViewpagerBinding extends LayoutBinding {
  public DialogPhotosViewpagerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
