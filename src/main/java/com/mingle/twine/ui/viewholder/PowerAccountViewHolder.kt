/*
 * Binds an inbox row advertising a power account. The feed user's name is masked after its first
 * letter, and the avatar is loaded with a rounded-corner transform. Taps on the item container go
 * to the adapter listener with the last bound item, or with null before any bind.
 */
package com.mingle.twine.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.binding.ViewInboxPowerAccountAdItemBinding
import com.mingle.twine.conversation.InboxFragment
import com.mingle.twine.models.User
import com.mingle.twine.adapters.InboxAdapter
import com.mingle.twine.utils.ClickListener
import com.mingle.twine.utils.ImageLoader
import com.mingle.twine.utils.RoundedCornersTransform

class PowerAccountViewHolder(
  view: View,
  val listener: InboxAdapter.InboxItemListener?,
  user: User
) : RecyclerView.ViewHolder(view) {

  private val binding: ViewInboxPowerAccountAdItemBinding = ViewInboxPowerAccountAdItemBinding.bind(view)

  private var item: InboxFragment.FeedUserConversation? = null

  init {
    val clickListener = object : ClickListener(300L) {
      override fun onViewClick(view: View) {
        // Skipped when the holder has no adapter position, such as after its row is removed.
        if (view == binding.itemContainer && adapterPosition != RecyclerView.NO_POSITION) {
          listener?.onItemAction(view, adapterPosition, item)
        }
      }
    }
    binding.itemContainer.setOnClickListener(clickListener)
  }

  fun bind(wrapper: InboxFragment.FeedUserConversation) {
    item = wrapper

    // For example, "abc" becomes "a...", and "a" also becomes "a..." because the empty range just
    // inserts the suffix. An empty name makes replaceRange throw.
    val feedUser = wrapper.feedUser

    // Only the first letter of the name is shown
    binding.tvFriendUserName.text =
      feedUser.name.replaceRange(1 until feedUser.name.length, "...").toString()

    // The same drawable is given as the placeholder and as the error image.
    ImageLoader.with(binding.avatarView.context)
      .load(feedUser.displayImageUrl)
      .placeholder(R.drawable.tw_ic_power_account_placeholder)
      .error(R.drawable.tw_ic_power_account_placeholder)
      .transform(RoundedCornersTransform(TwineApplication.getInstance(), 100))
      .into(binding.avatarView)
  }
}
