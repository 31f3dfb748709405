/*
 * Builds Tooltip instances anchored to a view. Each one falls back to its own string resource when
 * no message is given.
 */
package com.mingle.twine.utils

import android.app.Activity
import android.view.View
import com.innovate.ThaiSocial.R
import com.mingle.twine.ui.Tooltip

/** Tip bubbles of the chat screens; a null message shows the tip's own text. */
object StickerAlertDialogs {
    /**
     * JvmStatic lets Java code call these as static methods without going through INSTANCE.
     */
    @JvmStatic
    fun createSwipeTooltip(activity: Activity, anchor: View, message: String?): Tooltip =
        Tooltip(anchor, message ?: activity.getString(R.string.tw_inbox_swipe_tutorial))

    @JvmStatic
    fun create(activity: Activity, anchor: View, message: String?): Tooltip =
        Tooltip(anchor, message ?: activity.getString(R.string.tw_flash_message_tip))
}
