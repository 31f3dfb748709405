/*
 * Passes the component and root view to LayoutBinding without keeping any view references.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRequireEmailBinding extends LayoutBinding {
  public DialogRequireEmailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
