/*
 * Adds nothing to LayoutBinding besides a constructor forwarding its arguments.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewTagTokenBinding extends LayoutBinding {
  public ViewTagTokenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
