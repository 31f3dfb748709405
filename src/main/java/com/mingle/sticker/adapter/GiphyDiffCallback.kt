package com.mingle.sticker.adapter

import androidx.recyclerview.widget.DiffUtil
import com.mingle.sticker.models.GiphyData

class GiphyDiffCallback : DiffUtil.ItemCallback<GiphyData>() {
    // Contents are never reported as unchanged, so matching items are always rebound
    override fun areContentsTheSame(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return false
    }

    /**
     * Items are the same when their ids match; content is always treated as changed.
     */
    override fun areItemsTheSame(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return oldItem.id == newItem.id
    }

}
