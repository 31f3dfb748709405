/*
 * Holds a replaceable list of users and binds each one to a photo card. The type of the host
 * fragment decides whether the card shows the liked-person controls or the like button. A photo
 * loads only while both the ready flag and isActive are set; otherwise the placeholder shows.
 * activate() rebinds every card so the photos appear. setReady and deactivate only change flags,
 * so cards already on screen keep what they show until they are bound again.
 */
package com.mingle.twine.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.binding.FeedCardBinding
import com.mingle.twine.conversation.BaseTabFragment
import com.mingle.twine.conversation.PeopleILikedFragment
import com.mingle.twine.models.FeedUser
import com.mingle.twine.utils.AdConfigManager
import com.mingle.twine.utils.ViewUtils

/**
 * The people grid of a tab: one card per user (view_feed_photo: photo, name and age, place); a tap
 * goes to the tab's onPersonClicked, or opens the profile (fragment is null on a screen's own list). On the people-I-liked list the card is
 * the liked-person card (remind, say hi); elsewhere it offers like and say hi. Cards show their
 * photos only while the adapter is ready and active.
 */
class FeedAdapter(private val fragment: Fragment?) : RecyclerView.Adapter<FeedAdapter.PersonViewHolder>() {
    private val users = ArrayList<FeedUser>()
    private var ready = false
    var isActive = false
        private set

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Every card takes one grid column.
     */
    fun spanSizeFor(position: Int): Int = 1

    fun activate() {
        isActive = true
        notifyDataSetChanged()
    }

    fun deactivate() {
        isActive = false
    }

    fun reset() {
        users.clear()
        notifyDataSetChanged()
    }

    fun updateFeed(items: List<FeedUser>, placementConfig: AdConfigManager.PlacementConfig?) {
        users.clear()
        users.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder =
        PersonViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.view_feed_photo, parent, false))

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val user = users[position]
        val card = holder.binding
        // Cards in the people-I-liked fragment show remind and the liked layout in place of the
        // like button.
        val liked = fragment is PeopleILikedFragment
        // The analytics source falls back to "fans" when the fragment is null or is not a tab
        // fragment.
        val source = (fragment as? BaseTabFragment)?.analyticsName ?: "fans"
        // For example "Mai, 24"; an age of 0 or less shows the name alone.
        card.tvName.text = if (user.age > 0) "${user.name}, ${user.age}" else user.name
        card.tvLocation.text = user.location
        card.imgVerified.visibility = if (user.isVerified) View.VISIBLE else View.GONE
        card.layoutPeopleILike.visibility = if (liked) View.VISIBLE else View.GONE
        card.imgRemind.visibility = if (liked) View.VISIBLE else View.GONE
        card.imgLike.visibility = if (liked) View.GONE else View.VISIBLE
        card.imgMessage.visibility = View.GONE
        card.imgLike.isSelected = user.isLiked
        if (ready && isActive) {
            Glide.with(card.imgFeed).load(user.primaryMediaUrl).placeholder(R.drawable.tw_avatar_placeholder).centerCrop().into(card.imgFeed)
        } else {
            // The placeholder is set explicitly so a recycled card never keeps the previous user's
            // photo.
            card.imgFeed.setImageResource(R.drawable.tw_avatar_placeholder)
        }
        // When the context is not a TwineBaseActivity, remind, say-hi, like and the profile
        // fallback all do nothing.
        val activity = holder.itemView.context as? TwineBaseActivity
        card.imgRemind.setOnClickListener { activity?.sendCharm(user, source) }
        card.imgSayHi.setOnClickListener { activity?.sayHi(user, source) }
        card.imgLike.setOnClickListener {
            activity?.likeUser(user, true, source)
            // Rebinds this card so the like button's selected state is read again from
            // user.isLiked.
            notifyItemChanged(holder.adapterPosition)
        }
        holder.itemView.setOnClickListener {
            val tab = fragment as? BaseTabFragment
            // A tab fragment handles the tap itself; without one, the profile opens directly.
            if (tab != null) tab.onPersonClicked(user, holder) else activity?.let { ViewUtils.openProfile(it, user, source) }
        }
    }

    class PersonViewHolder(val binding: FeedCardBinding) : RecyclerView.ViewHolder(binding.root)
}
