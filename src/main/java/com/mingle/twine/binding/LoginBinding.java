/*
 * An abstract binding that caches no views; subclasses pass their component and root straight
 * through to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

/** Binding of activity_login, the layout of LoginActivity (it only hosts a fragment in R.id.container). */
public abstract class LoginBinding extends LayoutBinding {
  protected LoginBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
