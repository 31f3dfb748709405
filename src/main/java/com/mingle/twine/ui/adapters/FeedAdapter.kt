package com.mingle.twine.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.twine.conversation.BaseTabFragment
import com.mingle.twine.models.FeedUser
import com.mingle.twine.utils.AdConfigManager

/**
 * The people grid of a tab: one card per user (photo, name and age); a tap goes to the tab's
 * onPersonClicked. Cards show their photos only while the adapter is ready and active.
 */
class FeedAdapter(private val fragment: Fragment) : RecyclerView.Adapter<FeedAdapter.PersonViewHolder>() {
    private val users = ArrayList<FeedUser>()
    private var ready = false
    var isActive = false
        private set

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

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
        PersonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_person_item, parent, false))

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val user = users[position]
        holder.name.text = if (user.age > 0) "${user.name}, ${user.age}" else user.name
        if (ready && isActive) {
            Glide.with(fragment).load(user.primaryMediaUrl).placeholder(R.drawable.tw_avatar_placeholder).centerCrop().into(holder.photo)
        } else {
            holder.photo.setImageResource(R.drawable.tw_avatar_placeholder)
        }
        holder.itemView.setOnClickListener { (fragment as? BaseTabFragment)?.onPersonClicked(user, holder) }
    }

    class PersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById<ImageView>(R.id.personPhoto)!!
        val name: TextView = view.findViewById<TextView>(R.id.personName)!!
    }
}
