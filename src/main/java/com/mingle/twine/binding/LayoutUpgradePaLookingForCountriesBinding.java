/*
 * A concrete subclass of LayoutUpgradePaLookingForBinding that adds nothing and only forwards its
 * component and root to the abstract constructor.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutUpgradePaLookingForCountriesBinding extends LayoutUpgradePaLookingForBinding {
  public LayoutUpgradePaLookingForCountriesBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
