/*
 * Caches one promoted row's container, name text and avatar image by id at construction. The
 * static bind wraps an existing inflated view through DataBindingUtil rather than inflating a new
 * one.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class ViewInboxPowerAccountAdItemBinding extends LayoutBinding {
  public final View itemContainer;
  public final TextView tvFriendUserName;
  /**
   * A plain ImageView here, unlike the AvatarView used by conversation rows, so code that shares
   * avatar helpers between the two row types must accept an ImageView.
   */
  public final ImageView avatarView;

  public ViewInboxPowerAccountAdItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    itemContainer = root.findViewById(R.id.itemContainer);
    tvFriendUserName = root.findViewById(R.id.tvFriendUserName);
    avatarView = root.findViewById(R.id.avatarView);
  }

  /**
   * Returns a binding of the inferred type for a view inflated from this row's layout.
   */
  public static ViewInboxPowerAccountAdItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
