/*
 * Binding that keeps no views of its own; construction passes straight through to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewSaleEventCampaignFeatureItemBinding extends LayoutBinding {
  public ViewSaleEventCampaignFeatureItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
