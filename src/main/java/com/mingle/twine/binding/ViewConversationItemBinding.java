/*
 * Caches the views of one conversation row: the swipe container and its content, the avatar, the
 * friend's name, the last message, the unread count, the block/unblock and leave actions, and a
 * menu view. The static bind wraps a row that is already inflated through DataBindingUtil and does
 * not inflate a new one.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout;
import com.mingle.twine.views.customviews.AvatarView;

public class ViewConversationItemBinding extends LayoutBinding {
  /**
   * Typed as SwipeHorizontalLayout, so the swipe_layout id must hold that class or the assignment
   * throws ClassCastException.
   */
  public final SwipeHorizontalLayout swipeLayout;
  public final View swipeLayoutContent;
  public final AvatarView avatarView;
  public final TextView tvFriendUserName;
  public final TextView tvMessage;
  public final TextView tvNewMessageCount;
  public final TextView tvBlockUnblock;
  public final TextView tvLeave;
  public final View menuActionView;

  public ViewConversationItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // This id is written in snake case, swipe_layout, unlike the camel-case ids around it, so
    // renaming it in the layout requires changing this lookup too.
    swipeLayout = root.findViewById(R.id.swipe_layout);
    swipeLayoutContent = root.findViewById(R.id.swipeLayoutContent);
    avatarView = root.findViewById(R.id.avatarView);
    tvFriendUserName = root.findViewById(R.id.tvFriendUserName);
    tvMessage = root.findViewById(R.id.tvMessage);
    tvNewMessageCount = root.findViewById(R.id.tvNewMessageCount);
    tvBlockUnblock = root.findViewById(R.id.tvBlockUnblock);
    tvLeave = root.findViewById(R.id.tvLeave);
    menuActionView = root.findViewById(R.id.menuActionView);
  }

  /**
   * Use this on a recycled or existing row view; the binding class is taken from this method's
   * return type.
   */
  public static ViewConversationItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
