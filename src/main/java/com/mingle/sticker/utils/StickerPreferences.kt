/*
 * Opens one private preferences file by name; the key constant names the stored height.
 */
package com.mingle.sticker.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The sticker input's own preferences; the input bar stores the measured keyboard height here.
 */
object StickerPreferences {
    const val KEY_KEYBOARD_HEIGHT = "prefs_key_keyboard_height"

    /**
     * A null context returns null, and callers then use their default value.
     */
    @JvmStatic
    fun getPreferences(context: Context?): SharedPreferences? =
        context?.getSharedPreferences("sticker_preferences", Context.MODE_PRIVATE)
}
