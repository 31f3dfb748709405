/*
 * Passes the component and root view to LayoutBinding and binds no child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogTestModeBinding extends LayoutBinding {
  public DialogTestModeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
