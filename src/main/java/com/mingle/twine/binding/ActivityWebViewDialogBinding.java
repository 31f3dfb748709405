/*
 * Passes the component and root to LayoutBinding; this class declares no view fields of its own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityWebViewDialogBinding extends LayoutBinding {
  public ActivityWebViewDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
