/*
 * Only forwards the component and root to LayoutBinding and binds no child views itself.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRequireEducationBinding extends LayoutBinding {
  public DialogRequireEducationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
