/*
 * A concrete subclass of ViewInboxTabMessagesBinding that adds nothing and only forwards its
 * constructor arguments.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewInboxTabMessagesBindingImpl extends ViewInboxTabMessagesBinding {
  public ViewInboxTabMessagesBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
