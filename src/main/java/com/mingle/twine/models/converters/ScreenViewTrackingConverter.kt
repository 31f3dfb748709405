/*
 * Converts ScreenViewTracking to and from a JSON string with Gson so Room can hold it in a single
 * column; a null object and a null column correspond.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ScreenViewTracking
import java.lang.reflect.Type

class ScreenViewTrackingConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(tracking: ScreenViewTracking?): String? {
            tracking?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ScreenViewTracking? {
            string?.let {
                // A new Gson is created per call, so reads and writes share no instance.
                val listType: Type = object : TypeToken<ScreenViewTracking>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
