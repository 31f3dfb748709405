/*
 * Forwards the component and root and binds no child views. Being abstract, it must be created
 * through a subclass.
 */
package com.mingle.twine.binding;

import android.view.View;

/** Binding of activity_forgot_password, the layout of ForgotPasswordActivity (it only hosts a fragment in R.id.container). */
public abstract class ForgotPasswordBinding extends LayoutBinding {
  protected ForgotPasswordBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
