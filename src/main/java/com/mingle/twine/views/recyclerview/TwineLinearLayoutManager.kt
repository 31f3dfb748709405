/*
 * A vertical LinearLayoutManager with a flag; while the flag is false, canScrollVertically answers
 * false, so RecyclerView ignores vertical drags and flings.
 */
package com.mingle.twine.views.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical LinearLayoutManager whose scrolling can be switched off. */
class TwineLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var scrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
