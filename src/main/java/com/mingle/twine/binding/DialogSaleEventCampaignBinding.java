/*
 * Looks up the sale banner, get-now button, countdown text and show-tomorrow text under the root,
 * once. The class is abstract, so a subclass such as DialogSaleEventCampaignBindingImpl supplies
 * the instance.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Views of dialog_sale_event_campaign: banner, get-now button, countdown and show-tomorrow link. */
public abstract class DialogSaleEventCampaignBinding extends LayoutBinding {
  public final ImageView rivSaleEvent;
  public final View btnGetNow;
  public final TextView tvCountdown;
  public final TextView tvShowTomorrow;

  protected DialogSaleEventCampaignBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    rivSaleEvent = root.findViewById(R.id.rivSaleEvent);
    btnGetNow = root.findViewById(R.id.btnGetNow);
    tvCountdown = root.findViewById(R.id.tvCountdown);
    tvShowTomorrow = root.findViewById(R.id.tvShowTomorrow);
  }

  /**
   * DataBindingUtil chooses the binding class registered for dialog_sale_event_campaign, and the
   * generic result is cast to this type on return, so a different registered class would throw
   * ClassCastException here.
   */
  public static DialogSaleEventCampaignBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_sale_event_campaign, root, attachToRoot);
  }
}
