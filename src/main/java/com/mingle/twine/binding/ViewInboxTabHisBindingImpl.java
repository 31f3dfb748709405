/*
 * A concrete subclass of ViewInboxTabHisBinding that adds nothing and only forwards its arguments.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxTabHisBindingImpl extends ViewInboxTabHisBinding {
  public ViewInboxTabHisBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
