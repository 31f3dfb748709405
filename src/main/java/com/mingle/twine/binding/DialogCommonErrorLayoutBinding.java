/*
 * Forwards the component and root view to LayoutBinding; no view references are kept here.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogCommonErrorLayoutBinding extends LayoutBinding {
  public DialogCommonErrorLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
