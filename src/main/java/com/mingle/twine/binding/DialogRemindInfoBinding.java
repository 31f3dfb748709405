/*
 * Forwards the component and root view to LayoutBinding and declares no view fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRemindInfoBinding extends LayoutBinding {
  public DialogRemindInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
