/*
 * Passes the component and root to LayoutBinding without looking up any of the dialog's views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogDeleteAccountBinding extends LayoutBinding {
  public DialogDeleteAccountBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
