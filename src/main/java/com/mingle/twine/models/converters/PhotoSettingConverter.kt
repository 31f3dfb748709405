/*
 * Lets Room store a PhotoSetting as a Gson JSON string and rebuild it from that string on read; a
 * null value maps to null either way.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.PhotoSetting
import java.lang.reflect.Type

class PhotoSettingConverter {

    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(setting: PhotoSetting?): String? {
            setting?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): PhotoSetting? {
            string?.let {
                // Malformed stored text makes Gson throw during the read instead of yielding null.
                val listType: Type = object : TypeToken<PhotoSetting>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
