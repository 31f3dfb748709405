/*
 * A concrete subclass of LayoutSetPasswordConfirmBinding that adds no views or logic and only
 * forwards its constructor arguments.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutSetPasswordConfirmBindingImpl extends LayoutSetPasswordConfirmBinding {
  public LayoutSetPasswordConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
