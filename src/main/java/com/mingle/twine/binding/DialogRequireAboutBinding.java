/*
 * Passes the component and root to LayoutBinding; none of the dialog's views are looked up.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRequireAboutBinding extends LayoutBinding {
  public DialogRequireAboutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
