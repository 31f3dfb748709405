/*
 * Binds a list of members to photo or video cards, depending on whether each member has video
 * content, and forwards taps, long presses and button presses to the listener. At most one video
 * plays at a time. The adapter keeps a single player and the card showing it. A new play, a list
 * replacement, a rebind of the playing card, or setPlayable(false) releases the player and
 * restores that card's play button. The list can be replaced, appended to, or have one member
 * removed by id.
 */
package com.mingle.twine.ui.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.innovate.ThaiSocial.R
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.UserVideo
import com.mingle.twine.ui.layout.FeedImageCardHolder
import com.mingle.twine.ui.layout.FeedVideoCardHolder
import com.mingle.twine.ui.layout.UserCardHolder

/**
 * The Meet tab's cards: a photo card per member, or a video card for a member with a video, whose
 * play button plays it in place while the cards may play. Taps go to the listener.
 */
class MeetCardsAdapter(private val listener: Listener) : RecyclerView.Adapter<MeetCardsAdapter.CardViewHolder>() {

    interface Listener {
        fun onCardClicked(user: FeedUser)
        fun onCardMenu(user: FeedUser)
        fun onLike(user: FeedUser)
        fun onSayHi(user: FeedUser)
        fun onMessage(user: FeedUser)
    }

    class CardViewHolder(val card: UserCardHolder) : RecyclerView.ViewHolder(card.root)

    val users = ArrayList<FeedUser>()
    private var playable = true
    private var player: SimpleExoPlayer? = null
    private var playing: FeedVideoCardHolder? = null

    /**
     * Playback stops first because every card is about to be rebound to other members.
     */
    fun setUsers(items: List<FeedUser>) {
        stopPlayback()
        users.clear()
        users.addAll(items)
        notifyDataSetChanged()
    }

    fun addUsers(items: List<FeedUser>) {
        val start = users.size
        users.addAll(items)
        // Only the new range is announced, so existing cards and any playing video stay as they
        // are.
        notifyItemRangeInserted(start, items.size)
    }

    fun removeUser(userId: Int) {
        // Only the first member with that id is removed; an unknown id changes nothing.
        val index = users.indexOfFirst { it.id == userId }
        if (index >= 0) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** Cards play only while the Meet tab is shown and no other screen is over it. */
    fun setPlayable(playable: Boolean) {
        this.playable = playable
        if (!playable) stopPlayback()
    }

    override fun getItemCount() = users.size

    /**
     * The view type picks the layout: view_feed_video for members with video, view_feed_photo for
     * everyone else.
     */
    override fun getItemViewType(position: Int) = if (users[position].hasVideoContent()) VIDEO else PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CardViewHolder(if (viewType == VIDEO) FeedVideoCardHolder(inflater, parent, R.layout.view_feed_video)
        else FeedImageCardHolder(inflater, parent, R.layout.view_feed_photo))
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val user = users[position]
        val card = holder.card
        card.name?.text = if (user.age > 0) "${user.name}, ${user.age}" else user.name
        card.location?.text = user.location
        card.verifiedBadge?.visibility = if (user.isVerified) View.VISIBLE else View.GONE
        card.likeButton?.isSelected = user.isLiked
        // The shared card layout has liked-person controls, and they never show on this tab.
        card.peopleILikeLayout.visibility = View.GONE
        card.remindButton.visibility = View.GONE
        card.root.setOnClickListener { listener.onCardClicked(user) }
        card.root.setOnLongClickListener {
            listener.onCardMenu(user)
            true
        }
        card.likeButton?.setOnClickListener { listener.onLike(user) }
        card.sayHiButton?.setOnClickListener { listener.onSayHi(user) }
        card.messageButton?.setOnClickListener { listener.onMessage(user) }
        // Every holder is one of the two types built in onCreateViewHolder, so a card that is not
        // a video card is a photo card. The video card shows the member's photo as its thumbnail.
        val image = if (card is FeedVideoCardHolder) card.thumbnail else (card as FeedImageCardHolder).feedImage
        image?.let {
            Glide.with(it).load(user.primaryMediaUrl).placeholder(R.drawable.tw_avatar_placeholder).centerCrop().into(it)
        }
        if (card is FeedVideoCardHolder) {
            // This holder is being reused, possibly for another member, so a video it was playing
            // is stopped rather than left running on the wrong card.
            if (playing == card) stopPlayback()
            // The url is read when the button is tapped; an empty url makes play return without
            // any change.
            card.playButton?.setOnClickListener { play(card, UserVideo.fullUrlOrEmpty(user.primaryVideoObject)) }
        }
    }

    private fun play(card: FeedVideoCardHolder, url: String) {
        // Nothing plays while the tab may not play, or when the member has no video url.
        if (!playable || url.isEmpty()) return
        stopPlayback()
        val context = card.root.context
        // A new player is built for every play and is freed only in stopPlayback, through
        // setPlayable(false), setUsers, a rebind or the next play.
        player = SimpleExoPlayer.Builder(context).build().also {
            card.videoPlayer?.player = it
            it.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            it.prepare()
            it.play()
        }
        card.videoPlayer?.visibility = View.VISIBLE
        card.playButton?.visibility = View.GONE
        playing = card
    }

    /**
     * Does nothing when no video plays. Otherwise it detaches the player from the card's view and
     * shows the play button again.
     */
    fun stopPlayback() {
        player?.release()
        player = null
        playing?.let {
            it.videoPlayer?.player = null
            it.videoPlayer?.visibility = View.GONE
            it.playButton?.visibility = View.VISIBLE
        }
        playing = null
    }

    companion object {
        private const val PHOTO = 0
        private const val VIDEO = 1
    }
}
