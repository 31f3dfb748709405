/*
 * Gives half the spacing on every side, so neighbours end up a full spacing apart and the list's
 * edges get half; e.g. 8 gives 4 and 8, and odd 5 gives 2 and 4.
 */
package com.mingle.twine.views.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The same gap of spacing pixels on every side of each item. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }
}
