/*
 * Binds a notification row to its avatar, icon, message and time views, which the constructor
 * finds by id, while inflate builds the row.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class ViewNotificationItemBinding extends LayoutBinding {
  public final ImageView ivAvatar;
  public final ImageView ivIcon;
  public final TextView tvMessage;
  public final TextView tvTime;

  public ViewNotificationItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Each field comes from findViewById on the root, so it is null if the inflated layout has no
    // view with that id.
    ivAvatar = root.findViewById(R.id.ivAvatar);
    ivIcon = root.findViewById(R.id.ivIcon);
    tvMessage = root.findViewById(R.id.tvMessage);
    tvTime = root.findViewById(R.id.tvTime);
  }

  public static ViewNotificationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // DataBindingUtil picks the binding for R.layout.view_notification_item, and its generic
    // result is cast to this type, so that layout must map to this class.
    return DataBindingUtil.inflate(inflater, R.layout.view_notification_item, parent, attachToParent);
  }
}
