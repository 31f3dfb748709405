package com.mingle.sticker.adapter

import androidx.recyclerview.widget.h_2
import com.mingle.sticker.models.GiphyData

class GiphyDiffCallback : h_2.d<GiphyData>() {
    // Contents are never reported as unchanged, so matching items are always rebound
    override fun a(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return false
    }

    /**
     * Items are the same when their ids match; content is always treated as changed.
     */
    override fun b(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return oldItem.id == newItem.id
    }

}
