/*
 * Adds nothing to PrivacyPolicyBinding; the component and root view go straight to its
 * constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTermConditionsBinding extends PrivacyPolicyBinding {
  public ActivityTermConditionsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
