/*
 * Tracks each gesture from ACTION_DOWN. Once the gesture moves sideways past the touch slop, the
 * layout stops intercepting for the rest of that gesture and leaves the drag to its child.
 */
package com.mingle.twine.views.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pull-to-refresh that leaves sideways drags (the rows' swipe menus) to its children. */
class OnlyVerticalSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var horizontal = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                horizontal = false
            }
            // Once horizontal is set, later moves skip the slop test; e.g. with a slop of 16, a
            // move from x 100 to 117 gives 17 and sets the flag.
            MotionEvent.ACTION_MOVE -> if (horizontal || Math.abs(ev.x - downX) > touchSlop) {
                horizontal = true
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
