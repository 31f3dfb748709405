package com.mingle.twine.views.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages up and down: touches are handed to the pager with x and y swapped.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface OnPageChangeListener : ViewPager.OnPageChangeListener

    init {
        overScrollMode = OVER_SCROLL_NEVER
        // Each page is moved back across by its horizontal offset and down by the same share of
        // its height, so the pages slide up and down.
        setPageTransformer(false) { page, position ->
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
    }

    /** Moves to item; a move to the page already shown is made again only when always is set. */
    fun setCurrentItem(item: Int, smoothScroll: Boolean, velocity: Int, always: Boolean) {
        if (always || item != currentItem) {
            setCurrentItem(item, smoothScroll)
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
