/*
 * Maps a ChannelSettings object to and from a Gson JSON string so Room can persist it as one text
 * column; nulls map to nulls.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ChannelSettings
import java.lang.reflect.Type

class ChannelSettingConverter {

    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(settings: ChannelSettings?): String? {
            // A fresh Gson instance is built on every call, so no converter state is shared
            // between rows.
            settings?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ChannelSettings? {
            string?.let {
                val listType: Type = object : TypeToken<ChannelSettings>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
