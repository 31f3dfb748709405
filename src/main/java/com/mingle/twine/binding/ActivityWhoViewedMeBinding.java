/*
 * Only forwards the component and root view to LayoutBinding and looks up no child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityWhoViewedMeBinding extends LayoutBinding {
  public ActivityWhoViewedMeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
