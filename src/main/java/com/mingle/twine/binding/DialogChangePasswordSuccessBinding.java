/*
 * Passes the component and root to LayoutBinding and binds none of this dialog's child views
 * itself.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogChangePasswordSuccessBinding extends LayoutBinding {
  public DialogChangePasswordSuccessBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
