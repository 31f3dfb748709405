package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSaleEventCampaignBinding2 extends DialogSaleEventCampaignBinding {
  public DialogSaleEventCampaignBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
