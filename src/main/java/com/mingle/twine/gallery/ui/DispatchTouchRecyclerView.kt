/*
 * Gives an optional OutsideTouchHandler the first chance at each touch event that reaches
 * onTouchEvent, and skips normal list handling when the handler consumes it.
 */
package com.mingle.twine.gallery.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that lets an outside handler consume touch events before the list handles them
 */
class DispatchTouchRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    // The handler that gets the first chance to consume touch events
    var outsideTouchHander: OutsideTouchHandler? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // onOutsideTouch will return true if it handles the event, in which case super.onTouchEvent is not called
        return (outsideTouchHander?.onOutsideTouch(e) == true) || super.onTouchEvent(e)
    }

    /**
     * Returning true from onOutsideTouch consumes the event, so the list does not scroll for it;
     * the parameter is nullable, though onTouchEvent always passes a non-null event.
     */
    interface OutsideTouchHandler {
        fun onOutsideTouch(e: MotionEvent?): Boolean
    }
}
