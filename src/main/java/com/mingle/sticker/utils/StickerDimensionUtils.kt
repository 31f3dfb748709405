/*
 * Pixel conversion and the stored keyboard height for the sticker input.
 */
package com.mingle.sticker.utils

import android.content.Context
import android.util.TypedValue

object StickerDimensionUtils {

    /**
     * Scales by display density, so 16 dp at density 2.0 gives 32.0 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /** The last keyboard height the input bar measured, in pixels, else the default. */
    @JvmStatic
    fun getKeyboardHeight(context: Context?, defaultHeight: Int): Int =
        StickerPreferences.getPreferences(context)?.getInt(StickerPreferences.KEY_KEYBOARD_HEIGHT, defaultHeight)
            ?: defaultHeight
}
