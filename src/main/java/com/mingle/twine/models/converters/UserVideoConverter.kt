/*
 * Converts one UserVideo to and from a Gson JSON string so Room can store it in a single column; a
 * null on either side stays null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserVideo
import java.lang.reflect.Type

class UserVideoConverter {
    companion object {
        /**
         * Room matches the two methods by their parameter and return types, not by order, so
         * fromJson appearing first changes nothing.
         */
        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): UserVideo? {
            string?.let {
                val listType: Type = object : TypeToken<UserVideo>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun toJson(video: UserVideo?): String? {
            video?.let {
                return Gson().toJson(it)
            }
            return null
        }
    }
}
