/*
 * Concrete form of the abstract InboxConversationBinding; all view lookups happen in the parent
 * constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentInboxConversationBinding extends InboxConversationBinding {
  public FragmentInboxConversationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
