/*
 * The constructor looks up the row's four views under the root. inflate builds the row from
 * R.layout.view_purchase_item_dialog, and ViewPurchaseItemDialogBindingImpl is the concrete class
 * of this abstract binding.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Views of view_purchase_item_dialog, one coin package: icon, coins, price and label. */
public abstract class ViewPurchaseItemDialogBinding extends LayoutBinding {
  public final ImageView ivIcon;
  public final TextView tvPrice;
  public final TextView tvCoins;
  public final TextView tvLabel;

  protected ViewPurchaseItemDialogBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById leaves a field null when the layout lacks that id.
    ivIcon = root.findViewById(R.id.ivIcon);
    tvPrice = root.findViewById(R.id.tvPrice);
    tvCoins = root.findViewById(R.id.tvCoins);
    tvLabel = root.findViewById(R.id.tvLabel);
  }

  public static ViewPurchaseItemDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The generic DataBindingUtil result is cast to this abstract type, so the layout's binding
    // must extend it.
    return DataBindingUtil.inflate(inflater, R.layout.view_purchase_item_dialog, root, attachToRoot);
  }
}
