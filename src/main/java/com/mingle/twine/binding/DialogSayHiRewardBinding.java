/*
 * Forwards the component and root view to LayoutBinding and keeps no view fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSayHiRewardBinding extends LayoutBinding {
  public DialogSayHiRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
