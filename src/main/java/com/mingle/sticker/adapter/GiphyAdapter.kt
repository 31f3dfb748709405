/*
 * Paged RecyclerView adapter that shows GIFs as fixed-height tiles whose width follows each
 * image's aspect ratio. Each bind shows a progress spinner and starts a Glide load with a
 * placeholder thumbnail, and the request listener hides the spinner when the load ends. Each
 * holder gets one click listener when it is created, and that listener reports the item at the
 * holder's current position to giphyItemClick.
 */
package com.mingle.sticker.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.mingle.sticker.R
import com.mingle.sticker.models.GiphyData
import androidx.paging.PagedListAdapter

class GiphyAdapter(
    preloadSizeProvider: ViewPreloadSizeProvider<GiphyData>,
    requestBuilder: RequestBuilder<Drawable>,
    val giphyItemClick: (GiphyData) -> Int
) : PagedListAdapter<GiphyData, GiphyViewHolder>(GiphyDiffCallback()) {

    override fun onBindViewHolder(holder: GiphyViewHolder, position: Int) {
        getItem(position)?.let {
            // Null placeholder items and items without a fixed-height rendition get no layout
            // change and no load.
            it.images?.fixedHeight?.let { image ->
                holder.gifImage.layoutParams = holder.gifImage.layoutParams.apply {
                    // Width scales the current layout height by the image's aspect ratio in
                    // integer math, e.g. height 200 with a 100x50 image gives 200*100/50 = 400.
                    width = holder.gifImage.layoutParams.height * image.width / image.height
                }

                holder.progressBar.visibility = View.VISIBLE
                // The request is cached on disk in all forms and is cleared when the view detaches
                // from the window.
                Glide.with(holder.gifImage.context)
                    .load(image.url)
                    .apply(
                        RequestOptions().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                    )
                    .thumbnail(
                        Glide.with(holder.gifImage.context)
                            .load(R.drawable.giphy_placeholder)
                    )
                    .listener(object : RequestListener<Drawable> {
                        // Both callbacks only hide the spinner and return false, so Glide still
                        // applies the result or failure to the ImageView itself.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }


                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }})
                    .into(holder.gifImage)
                    .clearOnDetach()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiphyViewHolder {
        val viewHolder = GiphyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.giphy_layout_item, parent, false)
        )
        viewHolder.gifImage.setOnClickListener {
            // The position is read at click time; NO_POSITION means the holder is being removed or
            // not laid out, and getItem can return null for unloaded placeholders.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION)
                getItem(viewHolder.adapterPosition)?.let {
                    // The Int that giphyItemClick returns is ignored.
                    giphyItemClick(it)
                }
        }
        // Tints the indeterminate spinner with giphy_progress using SRC_IN.
        viewHolder.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(parent.context, R.color.giphy_progress),
            PorterDuff.Mode.SRC_IN
        )
        return viewHolder
    }
}
