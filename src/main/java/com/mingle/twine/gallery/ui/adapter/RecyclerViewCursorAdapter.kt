/*
 * Lets subclasses bind and type cells from a cursor row; the base moves the cursor to the position
 * before calling them.
 */
package com.mingle.twine.gallery.ui.adapter

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over the rows of a cursor; swapCursor replaces the rows. */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder>(private var cursor: Cursor?) :
    RecyclerView.Adapter<VH>() {

    abstract fun onBindViewHolder(holder: VH, cursor: Cursor)

    abstract fun getItemViewType(position: Int, cursor: Cursor?): Int

    override fun onBindViewHolder(holder: VH, position: Int) {
        val current = cursor ?: return
        // A null cursor or a position out of range leaves the holder unbound.
        if (current.moveToPosition(position)) {
            onBindViewHolder(holder, current)
        }
    }

    override fun getItemViewType(position: Int): Int {
        cursor?.moveToPosition(position)
        return getItemViewType(position, cursor)
    }

    /**
     * A closed cursor counts as empty.
     */
    override fun getItemCount(): Int = cursor?.takeIf { !it.isClosed }?.count ?: 0

    fun swapCursor(newCursor: Cursor?) {
        // Passing the current cursor again skips the refresh; the old cursor is not closed here.
        if (newCursor !== cursor) {
            cursor = newCursor
            notifyDataSetChanged()
        }
    }
}
