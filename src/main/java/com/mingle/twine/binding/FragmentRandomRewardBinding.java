/*
 * Exposes the percent and expiry texts and the get-coins and close views of the layout, found by
 * id at construction.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class FragmentRandomRewardBinding extends LayoutBinding {
  public final TextView tvPercent;
  public final TextView tvExpiry;
  /**
   * Both buttons are plain View fields, so only View members are reachable without a cast.
   */
  public final View btnGetCoins;
  public final View btnClose;

  public FragmentRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    tvPercent = root.findViewById(R.id.tvPercent);
    tvExpiry = root.findViewById(R.id.tvExpiry);
    btnGetCoins = root.findViewById(R.id.btnGetCoins);
    btnClose = root.findViewById(R.id.btnClose);
  }
}
