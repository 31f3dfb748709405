/*
 * Renders notifications as rows, each with an avatar, a small badge icon, a message and a relative
 * time. The holder's bind chooses images and text by the concrete NotificationInfo subtype. When
 * the subtype is not one of those listed, it falls back to the info's type string. It then styles
 * the row as read or unread and sets the time. setNotifications replaces the list and redraws
 * everything, and a row click reports the clicked view and the notification to the public
 * listener.
 */
package com.mingle.twine.adapters

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.ViewNotificationItemBinding
import com.mingle.twine.models.Notification
import com.mingle.twine.utils.ImageLoader
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.utils.fadeIn
import com.mingle.twine.ui.ColorUtils

class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Created on first access; all members read and write this one list.
     */
    private val items by lazy { ArrayList<Notification>() }

    /**
     * Finds the item with Notification's equals and returns -1 when no item matches.
     */
    @Suppress("unused")
    fun indexOfNotification(notification: Notification): Int = items.indexOf(notification)

    var listener: OnNotificationClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: NotificationViewHolder, position: Int) {
        val notification = items[position]
        viewHolder.bind(notification)
        // The list is read again at click time with the position captured at bind time, so the
        // notification reported is whatever occupies that index when the click happens.
        viewHolder.itemView.setOnClickListener {
            listener?.apply {
                onNotificationClick(it, items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = ViewNotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    /**
     * Replaces the whole list, even with an empty one, and redraws every row because no finer
     * change events are sent.
     */
    fun setNotifications(notifications: List<Notification>) {
        items.clear()
        items.addAll(notifications)
        notifyDataSetChanged()
    }

    inner class NotificationViewHolder(private val binding: ViewNotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets the avatar, the badge and the message, so a recycled holder never
         * keeps the previous row's content; setImageResource(0) removes the badge drawable.
         */
        fun bind(notification: Notification) {
            when (val info: Notification.NotificationInfo? = notification.info) {
                is Notification.ReceivedMessageInfo -> {
                    // The same placeholder shows while the remote image loads and again if loading
                    // fails.
                    ImageLoader.with(itemView.context)
                            .load(info.imageUrl)
                            .placeholder(R.drawable.tw_ic_placeholder_avatar)
                            .error(R.drawable.tw_ic_placeholder_avatar)
                            .fadeIn()
                            .into(binding.ivAvatar)

                    binding.ivIcon.setImageResource(R.drawable.tw_ic_received_message)

                    // The sender's name is inserted into the string resource, and the result then
                    // goes through ViewUtils.formatText before display.
                    binding.tvMessage.text = ViewUtils.formatText(itemView.context.getString(R.string.tw_notifications_message_received, info.senderName))
                }
                is Notification.HiInfo -> {
                    ImageLoader.with(itemView.context)
                            .load(info.avatarUrl)
                            .placeholder(R.drawable.tw_ic_placeholder_avatar)
                            .error(R.drawable.tw_ic_placeholder_avatar)
                            .fadeIn()
                            .into(binding.ivAvatar)

                    binding.ivIcon.setImageResource(R.drawable.tw_ic_hi)

                    binding.tvMessage.text = notification.text
                }
                is Notification.WhoLikedMeInfo -> {
                    binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                    binding.ivIcon.setImageResource(R.drawable.tw_ic_people_liked)
                    // info.names is both the plural quantity and the argument to formatNames, so
                    // the wording follows that count; in English a count of 1 picks the resource's
                    // "one" form and 3 the "other" form.
                    binding.tvMessage.text = itemView.context.resources.getQuantityString(R.plurals.tw_notifications_message_people_liked, info.names, ViewUtils.formatNames(itemView.context, info.names))
                }
                is Notification.WhoViewedMeInfo -> {
                    binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                    binding.ivIcon.setImageResource(R.drawable.tw_ic_people_viewed)
                    // Unlike the liked case, this uses one string resource rather than plurals, so
                    // the wording does not change with the count.
                    binding.tvMessage.text = itemView.context.getString(R.string.tw_notifications_message_people_viewed, ViewUtils.formatNames(itemView.context, info.names))
                }

                is Notification.MatchedInfo -> {
                    ImageLoader.with(itemView.context)
                            .load(info.imageUrl)
                            .placeholder(R.drawable.tw_ic_placeholder_avatar)
                            .error(R.drawable.tw_ic_placeholder_avatar)
                            .fadeIn()
                            .into(binding.ivAvatar)

                    binding.ivIcon.setImageResource(R.drawable.tw_ic_people_liked)

                    binding.tvMessage.text = notification.text
                }

                else -> {
                    // A null info or an unlisted type shows the app icon, no badge and the
                    // notification text, so nothing from a recycled holder remains.
                    when (info?.type) {
                        "like" -> {
                            // A "like" info that is not a WhoLikedMeInfo reuses the liked badge
                            // but shows the notification's own text instead of formatted names.
                            binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                            binding.ivIcon.setImageResource(R.drawable.tw_ic_people_liked)
                            binding.tvMessage.text = notification.text
                        }
                        "lucky_spin_ready" -> {
                            binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                            // Lucky-spin notifications get the fortune badge over the app icon.
                            binding.ivIcon.setImageResource(R.drawable.tw_ic_fortune)
                            binding.tvMessage.text = notification.text
                        }
                        "media_rejected" -> {
                            binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                            // "media_rejected" renders exactly like the default case below: app
                            // icon, no badge, plain text.
                            binding.ivIcon.setImageResource(0)
                            binding.tvMessage.text = notification.text
                        }
                        else -> {
                            binding.ivAvatar.setImageResource(R.mipmap.tw_app_icon)
                            binding.ivIcon.setImageResource(0)
                            binding.tvMessage.text = notification.text
                        }
                    }
                }
            }
            // Read rows use normal weight on the plain white background; unread rows use bold text
            // on the primary color passed through ColorUtils.modifyAlpha with 0.2.
            if (notification.isRead) {
                binding.tvMessage.typeface = Typeface.DEFAULT
                binding.tvTime.typeface = Typeface.DEFAULT
                binding.root.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.tw_whitePrimary))
            } else {
                binding.tvMessage.typeface = Typeface.DEFAULT_BOLD
                binding.tvTime.typeface = Typeface.DEFAULT_BOLD
                binding.root.setBackgroundColor(ColorUtils.modifyAlpha(ContextCompat.getColor(itemView.context, R.color.tw_primaryColor), 0.2F))
            }

            // Shows the time relative to now at second resolution, so a time 90 seconds ago reads
            // as "1 minute ago"; DateUtils expects notification.time in epoch milliseconds, and
            // the text only updates when the row is rebound.
            binding.tvTime.text = DateUtils.getRelativeTimeSpanString(notification.time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS)
        }
    }

    interface OnNotificationClickListener {
        fun onNotificationClick(view: View, notification: Notification)
    }

}
