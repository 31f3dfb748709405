/*
 * Binds an inbox row that announces a discount reward, shown under the app's own icon and name
 * rather than a conversation partner. The constructor hides the block and leave menu entries and
 * installs a click listener. That listener reports taps on the row or on its menu action to the
 * adapter's listener, together with the last bound item, which is null until bind runs.
 */
package com.mingle.twine.ui.viewholder

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.global.http.date.DateUtils
import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener
import com.mingle.global.widgets.swipelayout.view.SwipeLayout
import com.mingle.twine.binding.ViewConversationItemBinding
import com.mingle.twine.conversation.InboxFragment
import com.mingle.twine.models.User
import com.mingle.twine.adapters.InboxAdapter
import com.mingle.twine.utils.ClickListener
import com.mingle.twine.utils.DimenUtils
import com.mingle.twine.utils.ViewUtils

class FeaturedItemViewHolder(
  view: View,
  val listener: InboxAdapter.InboxItemListener?,
  private val user: User
) : RecyclerView.ViewHolder(view) {

  private val binding: ViewConversationItemBinding = ViewConversationItemBinding.bind(view)

  private var item: InboxFragment.RewardConversation? = null

  init {
    binding.tvBlockUnblock.visibility = View.GONE
    binding.tvLeave.visibility = View.GONE
    // Clearing the pressed state when the end menu opens or closes keeps the row from staying
    // highlighted after a swipe.
    binding.swipeLayout.setSwipeListener(object : SimpleSwipeSwitchListener() {
      override fun endMenuClosed(layout: SwipeLayout) {
        super.endMenuClosed(layout)
        binding.swipeLayoutContent.isPressed = false
      }

      override fun endMenuOpened(layout: SwipeLayout) {
        super.endMenuOpened(layout)
        binding.swipeLayoutContent.isPressed = false
      }
    })

    // One instance serves both views and tells them apart by identity.
    val clickListener = object : ClickListener(300L) {
      override fun onViewClick(view: View) {
        if (view == binding.swipeLayout) {
          // The position is NO_POSITION while the row is detached or awaiting layout, and no
          // action is reported then.
          if (adapterPosition != RecyclerView.NO_POSITION) {
            listener?.onItemAction(view, adapterPosition, item)
          }
        } else if (view == binding.menuActionView) {
          if (adapterPosition != RecyclerView.NO_POSITION) {
            listener?.onItemTertiaryAction(view, adapterPosition, item)
          }
        }
      }
    }
    binding.swipeLayout.setOnClickListener(clickListener)
    binding.menuActionView.setOnClickListener(clickListener)

  }

  fun bind(wrapper: InboxFragment.RewardConversation) {
    item = wrapper

    val status = wrapper.rewardStatus
    // An unread reward gets a border, bold text and the unread color. The read branch resets each
    // of these, which matters because rows are reused.
    if (!status.read) {
      //user not seen this status item yet
      binding.avatarView.apply {
        borderColor =
          ContextCompat.getColor(itemView.context, R.color.tw_secondaryColor)
        borderWidth = DimenUtils.dpToPx(itemView.context, 1)
      }
      binding.tvFriendUserName.setTypeface(null, Typeface.BOLD)
      binding.tvMessage.setTypeface(null, Typeface.BOLD)
      binding.tvMessage.setTextColor(
        ContextCompat.getColor(
          itemView.context,
          R.color.charm_name_color_unread
        )
      )
      binding.tvNewMessageCount.visibility = View.INVISIBLE
    } else {
      //user has seen this status
      binding.avatarView.borderWidth = 0
      binding.tvFriendUserName.setTypeface(null, Typeface.NORMAL)
      binding.tvMessage.setTypeface(null, Typeface.NORMAL)
      binding.tvMessage.setTextColor(
        ContextCompat.getColor(
          itemView.context,
          R.color.charm_name_color_read
        )
      )
      binding.tvNewMessageCount.visibility = View.INVISIBLE
    }

    binding.avatarView.setImageResource(R.mipmap.tw_app_icon)
    binding.tvFriendUserName.text = itemView.context.getString(R.string.tw_app_name)

    val reward = status.discountReward
    // The message text is replaced only when the timestamp parses. It fills the string resource
    // with the constructor's user name, the reward percentage, its expiry days and the reformatted
    // date, in that order.
    val date = DateUtils.parseDate(reward.date, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")
    if (date != null) {
      val outputFormat = "HH:mm MMMM dd, yyyy"
      val outputDate = DateUtils.formatDate(date, outputFormat)
      binding.tvMessage.text =
        ViewUtils.fromHtml(
          itemView.context.getString(
            R.string.tw_random_reward_message,
            user.name,
            reward.percentage,
            reward.expDays,
            outputDate
          )
        )
    }

    // A reused row may still have its swipe menu open from a previous item, so it is closed on
    // every bind.
    binding.swipeLayout.smoothCloseMenu()
  }
}
