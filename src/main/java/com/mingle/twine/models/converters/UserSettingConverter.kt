/*
 * Lets Room persist a UserSetting as a Gson-produced JSON string and restore it from that string,
 * with null kept as null in both directions.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserSetting
import java.lang.reflect.Type

class UserSettingConverter {

    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(setting: UserSetting?): String? {
            setting?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): UserSetting? {
            string?.let {
                // Invalid JSON in the column makes this throw from Gson rather than return null.
                val listType: Type = object : TypeToken<UserSetting>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
