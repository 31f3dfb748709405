/*
 * Wraps one PopupWindow that holds a padded dark text view. show places the bubble under the
 * anchor, and hide or dismiss removes it. A touch outside the bubble also closes it. Each call
 * first checks whether the popup is already showing, so repeating show or dismiss does nothing
 * extra.
 */
package com.mingle.twine.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A small text bubble shown next to an anchor view until it is hidden or dismissed. */
class Tooltip(private val anchor: View, text: CharSequence) {
    private val popup = PopupWindow(TextView(anchor.context).apply {
        this.text = text
        setPadding(24, 16, 24, 16)
        setBackgroundColor(0xE0333333.toInt())
        setTextColor(0xFFFFFFFF.toInt())
    }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        popup.isOutsideTouchable = true
    }

    fun show() {
        // Skipped until the anchor is attached to a window (its token is non-null), and while the
        // bubble is already shown.
        if (anchor.windowToken != null && !popup.isShowing) {
            popup.showAsDropDown(anchor, 0, 0, Gravity.END)
        }
    }

    fun hide() = dismiss()

    fun isShowing(): Boolean = popup.isShowing

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }
}
