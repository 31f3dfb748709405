/*
 * Shows a PagedList through an AsyncPagedListDiffer and shifts every position by one when the
 * camera cell sits first. The differ's update callback adds that shift, so list index i appears at
 * adapter position i plus offset, and taps go into a subject that callers read through
 * selectionEvents.
 */
package com.mingle.twine.gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.twine.gallery.entity.Item
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The media grid of the picker. With capture enabled the first cell is the camera, whose tap is
 * reported as a selection without an item.
 */
class MediaAdapter(diffCallback: DiffUtil.ItemCallback<Item>, private val recyclerView: RecyclerView, private val enableCapture: Boolean) :
    RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    /** A tap on a cell: the item, or null for the camera cell. */
    class MediaSelectedEvent(@JvmField val item: Item?)

    /**
     * A PublishSubject passes on only the taps made after a caller subscribes.
     */
    private val selections = PublishSubject.create<MediaSelectedEvent>()
    /**
     * 1 when the camera cell takes position 0, otherwise 0.
     */
    private val offset get() = if (enableCapture) 1 else 0

    /** The paged items, whose changes are told to the grid behind the camera cell. */
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // The differ reports positions inside the paged list; with the camera cell an insert at
        // index 0 becomes adapter position 1.
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
    }, AsyncDifferConfig.Builder(diffCallback).build())

    fun selectionEvents(): Observable<MediaSelectedEvent> = selections

    fun submitList(list: PagedList<Item>?) = differ.submitList(list)

    private fun getItem(index: Int): Item? = differ.getItem(index)

    override fun getItemCount(): Int = differ.itemCount + offset

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder =
        MediaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_media_item, parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val isCamera = position < offset
        // Position 5 with capture shows item 4; the differ returns null for a row not loaded yet.
        val item = if (isCamera) null else getItem(position - offset)
        if (isCamera) {
            holder.image.setImageResource(R.drawable.tw_ic_camera)
        } else if (item == null) {
            // Clearing keeps a recycled cell from showing its previous image while the row is
            // still loading.
            Glide.with(holder.image).clear(holder.image)
        } else {
            Glide.with(holder.image).load(item.uri).centerCrop().into(holder.image)
        }
        // The listener is set or cleared on every bind so a recycled cell never keeps an earlier
        // item's listener; unloaded cells take no taps.
        holder.itemView.setOnClickListener(
            if (isCamera || item != null) View.OnClickListener { selections.onNext(MediaSelectedEvent(item)) } else null
        )
    }

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.mediaImage)!!
    }
}
