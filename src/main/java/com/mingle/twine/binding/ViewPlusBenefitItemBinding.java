/*
 * No fields or lookups here: the constructor only hands the component and root to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewPlusBenefitItemBinding extends LayoutBinding {
  public ViewPlusBenefitItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
