/*
 * A binding with no cached views; it only forwards its component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class TopSheetDialogBinding extends LayoutBinding {
  public TopSheetDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
