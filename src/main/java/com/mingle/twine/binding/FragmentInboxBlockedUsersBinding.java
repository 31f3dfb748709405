/*
 * Adapts an inflated root into a LayoutBinding that holds no view fields and binds nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentInboxBlockedUsersBinding extends LayoutBinding {
  public FragmentInboxBlockedUsersBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
