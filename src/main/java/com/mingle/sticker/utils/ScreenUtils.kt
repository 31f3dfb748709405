/*
 * Reads the display's width in pixels from the activity's resources.
 */
package com.mingle.sticker.utils

import android.app.Activity

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}
