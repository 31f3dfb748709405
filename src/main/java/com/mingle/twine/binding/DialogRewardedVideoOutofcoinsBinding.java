/*
 * Passes the component and root to LayoutBinding and looks up none of this dialog's child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRewardedVideoOutofcoinsBinding extends LayoutBinding {
  public DialogRewardedVideoOutofcoinsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
