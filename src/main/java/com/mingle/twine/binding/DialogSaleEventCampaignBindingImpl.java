/*
 * Concrete subclass of DialogSaleEventCampaignBinding that only forwards the component and root
 * view unchanged.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSaleEventCampaignBindingImpl extends DialogSaleEventCampaignBinding {
  public DialogSaleEventCampaignBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
