/*
 * Converts InteractionInfo to a JSON string with Gson for storage in a Room column and parses it
 * back when the row is loaded, passing null through.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.InteractionInfo
import java.lang.reflect.Type

class InteractionInfoConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(info: InteractionInfo?): String? {
            // The return inside let leaves the function, so the null-returning line is reached
            // only when info is null.
            info?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): InteractionInfo? {
            string?.let {
                val listType: Type = object : TypeToken<InteractionInfo>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
