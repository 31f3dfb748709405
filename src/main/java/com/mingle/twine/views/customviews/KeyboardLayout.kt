/*
 * Watches its own size and calls the listener whenever the height changes after the first layout;
 * changes to the width alone are ignored.
 */
package com.mingle.twine.views.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The chat screen's root: tells its listener when its height changes, which is when the soft
 * keyboard opens or closes.
 */
class KeyboardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface Listener {
        fun onKeyboardAnimating(animating: Boolean)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An oldh of zero is the first layout, not a keyboard, so e.g. a change from 0 to 1800 is
        // skipped while one from 1800 to 1100 is reported.
        if (oldh != 0 && h != oldh) {
            listener?.onKeyboardAnimating(true)
        }
    }
}
