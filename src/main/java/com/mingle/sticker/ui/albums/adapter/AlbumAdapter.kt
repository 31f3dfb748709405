/*
 * Binds cursor rows to album list items with a single selected row. Each bind builds an Album from
 * the current cursor row, fills the name and count, loads the cover with Glide, and shows the
 * check icon only where selectedPosition matches. A tap moves the selection, then reports the
 * album and its position to the callback.
 */
package com.mingle.sticker.ui.albums.adapter

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.innovate.ThaiSocial.R
import com.mingle.twine.gallery.entity.Album
import com.mingle.twine.gallery.ui.adapter.RecyclerViewCursorAdapter

class AlbumAdapter(private val albumClickListener: (Album, Int) -> Unit) : RecyclerViewCursorAdapter<AlbumAdapter.AlbumViewHolder>(null) {

    /**
     * Adapter position of the checked row; it starts at 0, so the first row shows as checked
     * before any tap.
     */
    private var selectedPosition: Int = 0

    /**
     * Every row uses the same layout, so a single view type is enough.
     */
    override fun getItemViewType(position: Int, cursor: Cursor?): Int {
        return 0;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.album_list_item, parent, false)
        return AlbumViewHolder(v)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, cursor: Cursor) {
        val album = Album.fromCursor(cursor)
        holder.itemView.setOnClickListener {
            // Redraw both the previously and the newly selected row
            val previousPosition = selectedPosition
            // Read at tap time rather than captured at bind, so it reflects the row's current
            // position.
            selectedPosition = holder.adapterPosition
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)

            albumClickListener.invoke(album, selectedPosition)
        }
        holder.nameView.text = album.getDisplayName(holder.itemView.context)
        holder.countView.text = album.count.toString()

        Glide.with(holder.itemView.context)
                .asBitmap()
                .load(album.cover)
                .apply(RequestOptions().placeholder(R.drawable.ic_gallery).centerCrop())
                .into(holder.coverImage)

        // Checked on every bind, so a recycled holder drops a stale check; the two
        // notifyItemChanged calls above trigger these rebinds.
        holder.checkIcon.visibility = if (selectedPosition == holder.adapterPosition) View.VISIBLE else View.GONE
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById<ImageView>(R.id.album_cover)!!
        val nameView: TextView = itemView.findViewById<TextView>(R.id.album_name)!!
        val countView: TextView = itemView.findViewById<TextView>(R.id.album_media_count)!!
        val checkIcon: View = itemView.findViewById<View>(R.id.iconCheck)!!
    }

}
