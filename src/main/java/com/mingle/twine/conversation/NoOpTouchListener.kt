/*
 * Touch listener that consumes every event it receives by returning true.
 */
package com.mingle.twine.conversation

import android.view.MotionEvent
import android.view.View

object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        return true
    }
}
