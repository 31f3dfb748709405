/*
 * Adds nothing to PrivacyPolicyBinding; it forwards the component and root view to its
 * constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPrivacyPolicyBinding extends PrivacyPolicyBinding {
  public ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
