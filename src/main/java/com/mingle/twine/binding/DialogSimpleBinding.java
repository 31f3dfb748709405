/*
 * Only hands the component and root to LayoutBinding; no views are looked up.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSimpleBinding extends LayoutBinding {
  public DialogSimpleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
