/*
 * Concrete subclass of ForgotEmailSentDialogBinding that forwards the component and root view
 * unchanged.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ForgotEmailSentDialogBindingImpl extends ForgotEmailSentDialogBinding {
  public ForgotEmailSentDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
