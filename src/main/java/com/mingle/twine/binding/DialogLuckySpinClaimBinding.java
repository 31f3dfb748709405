/*
 * Holds the prize text and claim button found under its root; DialogLuckySpinBinding builds it on
 * the layoutClaim view, not on the dialog root.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class DialogLuckySpinClaimBinding extends LayoutBinding {
  public final TextView tvPrize;
  public final View btnClaim;

  public DialogLuckySpinClaimBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    tvPrize = root.findViewById(R.id.tvPrize);
    btnClaim = root.findViewById(R.id.btnClaim);
  }
}
