/*
 * Holder caching the GIF ImageView and progress bar from the item layout; the !! makes
 * construction throw if either id is missing.
 */
package com.mingle.sticker.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.mingle.sticker.R

class GiphyViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
    val gifImage: ImageView=itemView.findViewById<ImageView>(R.id.gifImage)!!
    val progressBar=itemView.findViewById<ProgressBar>(R.id.progress_bar)!!
}
