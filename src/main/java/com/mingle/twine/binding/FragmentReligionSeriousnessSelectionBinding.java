/*
 * Gives an inflated root a LayoutBinding with no view fields, so setVariable and every rebind do
 * nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentReligionSeriousnessSelectionBinding extends LayoutBinding {
  public FragmentReligionSeriousnessSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
