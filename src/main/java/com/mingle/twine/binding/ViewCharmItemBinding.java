/*
 * Caches the views of one hi row, each found once by id in the constructor: the avatar, the status
 * view, the name, time and message texts, the indicator image, and the reward group with its icon
 * and count. Callers fill these fields directly.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.views.customviews.AvatarView;

/** The content of a hi row (view_charm_item): sender, text, time, the new mark and the reward. */
public class ViewCharmItemBinding extends LayoutBinding {
  /**
   * Typed as the custom AvatarView, so the layout must use that class for ivAvatar or the
   * assignment throws ClassCastException.
   */
  public final AvatarView ivAvatar;
  public final View statusView;
  public final TextView tvName;
  public final TextView tvTime;
  public final TextView tvMessage;
  public final ImageView ivIndicator;
  /**
   * Kept as a LinearLayout, unlike the plain View fields, so callers can work with the reward
   * group as a LinearLayout; its icon and count are cached separately below.
   */
  public final LinearLayout layoutReward;
  public final ImageView ivRewardIcon;
  public final TextView tvRewardCount;

  public ViewCharmItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    ivAvatar = root.findViewById(R.id.ivAvatar);
    statusView = root.findViewById(R.id.statusView);
    tvName = root.findViewById(R.id.tvName);
    tvTime = root.findViewById(R.id.tvTime);
    tvMessage = root.findViewById(R.id.tvMessage);
    ivIndicator = root.findViewById(R.id.ivIndicator);
    layoutReward = root.findViewById(R.id.layoutReward);
    ivRewardIcon = root.findViewById(R.id.ivRewardIcon);
    tvRewardCount = root.findViewById(R.id.tvRewardCount);
  }
}
