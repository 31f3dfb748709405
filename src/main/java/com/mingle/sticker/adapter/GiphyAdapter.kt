package com.mingle.sticker.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.r.g_2
import com.bumptech.glide.r.h_2
import com.bumptech.glide.r.l.i_2
import com.mingle.sticker.R
import com.mingle.sticker.models.GiphyData
import f.q.j_2

class GiphyAdapter(
    preloadSizeProvider: com.bumptech.glide.t.l_2<GiphyData>,
    requestBuilder: com.bumptech.glide.j_2<Drawable>,
    val giphyItemClick: (GiphyData) -> Int
) : j_2<GiphyData, GiphyViewHolder>(GiphyDiffCallback()) {

    override fun onBindViewHolder(holder: GiphyViewHolder, position: Int) {
        e(position)?.let {
            it.images?.fixedHeight?.let { image ->
                holder.gifImage.layoutParams = holder.gifImage.layoutParams.apply {
                    // Keeps the image's aspect ratio at the layout's fixed height; e.g. height 200
                    // with a 480x270 image gives width 355. A zero image height would throw.
                    width = holder.gifImage.layoutParams.height * image.width / image.height
                }

                // Shown before each load and hidden by whichever listener callback fires.
                holder.progressBar.visibility = View.VISIBLE
                com.bumptech.glide.c.u(holder.gifImage.context)
                    .t(image.url)
                    .a(
                        h_2().j(
                            com.bumptech.glide.load.engine.j_2.a_4
                        )
                    )
                    .R0(
                        com.bumptech.glide.c.u(holder.gifImage.context)
                            .s(R.drawable.giphy_placeholder)
                    )
                    .a1(object : g_2<Drawable> {
                        // Returning false lets Glide still handle the failure and show its usual
                        // error drawable.
                        override fun c(
                            e: GlideException?,
                            model: Any?,
                            target: i_2<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }


                        // Returning false lets Glide set the resource on the target itself.
                        override fun j(
                            resource: Drawable?,
                            model: Any?,
                            target: i_2<Drawable>?,
                            dataSource: com.bumptech.glide.load.a?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }})
                    .X0(holder.gifImage)
                    .j()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiphyViewHolder {
        val viewHolder = GiphyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.giphy_layout_item, parent, false)
        )
        viewHolder.gifImage.setOnClickListener {
            // Guards clicks that arrive while the holder is not bound to a position, such as
            // during removal animations.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION)
                e(viewHolder.adapterPosition)?.let {
                    giphyItemClick(it)
                }
        }
        // Tints the spinner once per holder rather than on every bind.
        viewHolder.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(parent.context, R.color.giphy_progress),
            PorterDuff.Mode.SRC_IN
        )
        return viewHolder
    }
}
