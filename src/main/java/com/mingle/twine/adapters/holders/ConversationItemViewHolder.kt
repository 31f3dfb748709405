package com.mingle.twine.adapters.holders

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.inbox.model.InboxConversation
import com.mingle.inbox.utils.ConversationHelper
import com.mingle.twine.TwineApplication
import com.mingle.twine.adapters.InboxAdapter
import com.mingle.twine.binding.ViewConversationItemBinding
import com.mingle.twine.models.User
import com.mingle.twine.utils.ClickListener

/**
 * Inbox row of one conversation: the partner's photo and name, the last message and the unread
 * count. A tap opens it, a long press the partner's profile; the swipe menu blocks or unblocks,
 * leaves or deletes.
 */
class ConversationItemViewHolder(view: View, private val listener: InboxAdapter.InboxItemListener?, private val user: User) :
    RecyclerView.ViewHolder(view) {

    private val binding: ViewConversationItemBinding = ViewConversationItemBinding.bind(view)
    private var item: InboxConversation? = null

    init {
        val clickListener = object : ClickListener(300L) {
            override fun onViewClick(view: View) {
                val conversation = item ?: return
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                when (view) {
                    binding.swipeLayout -> listener?.onItemAction(view, position, conversation)
                    binding.tvBlockUnblock -> listener?.onItemSecondaryAction(view, position, conversation)
                    binding.tvLeave -> listener?.onItemClick(view, position, conversation)
                    binding.menuActionView -> listener?.onItemTertiaryAction(view, position, conversation)
                }
            }
        }
        binding.swipeLayout.setOnClickListener(clickListener)
        binding.tvBlockUnblock.setOnClickListener(clickListener)
        binding.tvLeave.setOnClickListener(clickListener)
        binding.menuActionView.setOnClickListener(clickListener)
        binding.swipeLayout.setOnLongClickListener {
            val conversation = item
            if (conversation != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener?.onItemLongClick(it, adapterPosition, conversation)
            }
            true
        }
    }

    fun bind(conversation: InboxConversation) {
        item = conversation
        val partner = TwineApplication.getInstance().inboxService?.getOtherUser(conversation)
        binding.tvFriendUserName.text = partner?.name ?: conversation.name
        val last = conversation.messages?.lastOrNull()
        binding.tvMessage.text = last?.text ?: ""
        val unread = ConversationHelper.isUnread(conversation)
        binding.tvFriendUserName.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
        binding.tvNewMessageCount.visibility = if (conversation.newMessageCount > 0) View.VISIBLE else View.INVISIBLE
        binding.tvNewMessageCount.text = conversation.newMessageCount.toString()
        val blocked = partner != null && user.blockedUserIds?.contains(partner.userId) == true
        binding.tvBlockUnblock.setText(if (blocked) R.string.tw_unblock else R.string.tw_block)
        Glide.with(binding.avatarView).load(partner?.photo).placeholder(R.drawable.tw_avatar_placeholder).circleCrop()
            .into(binding.avatarView)
        binding.swipeLayout.smoothCloseMenu()
    }
}
