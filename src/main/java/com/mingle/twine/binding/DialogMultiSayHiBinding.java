/*
 * Passes the component and root to LayoutBinding without looking up any child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogMultiSayHiBinding extends LayoutBinding {
  public DialogMultiSayHiBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
