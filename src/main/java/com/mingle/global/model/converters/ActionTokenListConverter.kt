/*
 * Lets Room store a list of action token settings as one JSON text column and read it back,
 * passing null through unchanged in both directions.
 */
package com.mingle.global.model.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.global.model.ActionTokenSetting
import java.lang.reflect.Type

/**
 * Converts a list of [ActionTokenSetting] to and from a JSON string with Gson.
 *
 */

class ActionTokenListConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<ActionTokenSetting>?): String? {
            return if (list != null) {
                Gson().toJson(list)
            } else {
                null
            }
        }

        @JvmStatic
        @TypeConverter
        fun fromListString(s: String?): ArrayList<ActionTokenSetting>? {
            return if (s != null) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // ActionTokenSetting objects rather than generic maps.
                val listType: Type = object : TypeToken<ArrayList<ActionTokenSetting>>() {}.type
                Gson().fromJson<ArrayList<ActionTokenSetting>?>(s, listType)
            } else {
                null
            }
        }
    }
}
