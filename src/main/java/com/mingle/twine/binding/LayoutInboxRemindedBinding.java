/*
 * A concrete binding that adds nothing to SayHiBannerBinding: the constructor only forwards the
 * component and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutInboxRemindedBinding extends SayHiBannerBinding {
  public LayoutInboxRemindedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
