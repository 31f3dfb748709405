/*
 * Passes the component and root to LayoutBinding without binding any child views itself.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSayHiConfirmBinding extends LayoutBinding {
  public DialogSayHiConfirmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
