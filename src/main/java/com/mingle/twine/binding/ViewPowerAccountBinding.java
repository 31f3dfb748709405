/*
 * Binding with no view fields; the component and root go unchanged to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPowerAccountBinding extends LayoutBinding {
  public ViewPowerAccountBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
