/*
 * Finds the coin dialog's free-coin section, its rewarded video and survey items, the coin count,
 * the purchase container with its progress view, and cancel, under the root, once. layoutPurchase
 * is a ViewGroup, so purchase rows can be added to it. Being abstract, the class is built only
 * through a subclass.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

/** Views of dialog_get_coins: free-coin offers, the purchase list and its progress, cancel. */
public abstract class DialogGetCoinsBinding extends LayoutBinding {
  public final View btnCancel;
  public final View layoutGetFreeCoin;
  public final View itemRewardedVideo;
  public final View itemRewardedSurvey;
  public final TextView tvCoins;
  public final ViewGroup layoutPurchase;
  public final View progressBar;

  protected DialogGetCoinsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    btnCancel = root.findViewById(R.id.btnCancel);
    layoutGetFreeCoin = root.findViewById(R.id.layoutGetFreeCoin);
    itemRewardedVideo = root.findViewById(R.id.itemRewardedVideo);
    itemRewardedSurvey = root.findViewById(R.id.itemRewardedSurvey);
    tvCoins = root.findViewById(R.id.tvCoins);
    layoutPurchase = root.findViewById(R.id.layoutPurchase);
    progressBar = root.findViewById(R.id.progressBar);
  }
}
