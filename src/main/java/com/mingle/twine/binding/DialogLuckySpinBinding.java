/*
 * Looks up the spin and close buttons and the result and prize texts under the root. The claim
 * section is a nested DialogLuckySpinClaimBinding built on the view with id layoutClaim, so its
 * lookups search only inside that view.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class DialogLuckySpinBinding extends LayoutBinding {
  public final View btnSpin;
  public final View btnClose;
  public final TextView tvResult;
  public final TextView tvPrizes;
  public final DialogLuckySpinClaimBinding layoutClaim;

  public DialogLuckySpinBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    btnSpin = root.findViewById(R.id.btnSpin);
    btnClose = root.findViewById(R.id.btnClose);
    tvResult = root.findViewById(R.id.tvResult);
    tvPrizes = root.findViewById(R.id.tvPrizes);
    layoutClaim = new DialogLuckySpinClaimBinding(bindingComponent, root.findViewById(R.id.layoutClaim));
  }
}
