/*
 * Shows feed users as image tiles loaded through the Glide RequestManager passed to the
 * constructor. Each holder attaches its click listener once, in init. At click time that listener
 * finds the user by the holder's current adapterPosition, while binding uses the position handed
 * to onBindViewHolder. setUsers replaces the list and redraws.
 */
package com.mingle.twine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.LayoutNewfaceItemBinding
import com.mingle.twine.models.FeedUser

class UserAdapter(private val requestManager: RequestManager) : RecyclerView.Adapter<UserAdapter.UserViewHolder>() {

    private val users = arrayListOf<FeedUser>()
    var listener: OnUserClickListener? = null

    /**
     * A null list is ignored and keeps the current users; an empty list clears them.
     */
    fun setUsers(values: List<FeedUser>?) {
        if (values != null) {
            users.clear()
            users.addAll(values)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(viewHolder: UserViewHolder, position: Int) {
        val feed = users[position]
        viewHolder.bind(feed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // The row is inflated as a plain view, and the holder attaches its binding to it with
        // LayoutNewfaceItemBinding.bind.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_newface_item, parent, false)
        return UserViewHolder(view)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: LayoutNewfaceItemBinding = LayoutNewfaceItemBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is removed or pending a layout
                // update, and the check skips such clicks instead of indexing the list with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.apply {
                        onUserClick(it, users[adapterPosition])
                    }
                }
            }
        }

        fun bind(feed: FeedUser) {
            // Glide's into on the same ImageView replaces that view's earlier request, so a
            // recycled tile does not later receive the previous user's image.
            requestManager
                    .load(feed.primaryMediaUrl)
                    .centerCrop()
                    // placeholder drawable
                    .placeholder(R.drawable.tw_avatar_placeholder)
                    .into(binding.image)
        }
    }

    interface OnUserClickListener {
        fun onUserClick(view: View, user: FeedUser)
    }
}
