/*
 * Passes the component and root to LayoutBinding and looks up none of its child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFreeChatConfirmBinding extends LayoutBinding {
  public DialogFreeChatConfirmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
