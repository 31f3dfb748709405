/*
 * Passes the component and root to LayoutBinding and keeps no references to this dialog's views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRandomOfferDiscountExpiredBinding extends LayoutBinding {
  public DialogRandomOfferDiscountExpiredBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
