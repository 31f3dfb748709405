package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ForgotEmailSentDialogBinding2 extends ForgotEmailSentDialogBinding {
  public ForgotEmailSentDialogBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
