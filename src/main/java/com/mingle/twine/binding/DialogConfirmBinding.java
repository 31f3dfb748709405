/*
 * Only hands the component and root to LayoutBinding; no child views are looked up.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogConfirmBinding extends LayoutBinding {
  public DialogConfirmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
