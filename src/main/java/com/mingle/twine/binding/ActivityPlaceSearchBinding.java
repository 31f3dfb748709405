/*
 * Only hands the component and root to LayoutBinding; this class keeps no view fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPlaceSearchBinding extends LayoutBinding {
  public ActivityPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
