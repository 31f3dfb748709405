/*
 * Binds a subscription row's name and price text views, found by id under the root when the
 * binding is built.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ViewPlusSubscriptionItemBinding extends LayoutBinding {
  public final TextView tvName;
  public final TextView tvPrice;

  public ViewPlusSubscriptionItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // A missing id leaves the field null.
    tvName = root.findViewById(R.id.tvName);
    tvPrice = root.findViewById(R.id.tvPrice);
  }
}
