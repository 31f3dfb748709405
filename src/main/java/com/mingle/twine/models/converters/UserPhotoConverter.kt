/*
 * Serializes a single UserPhoto to JSON with Gson for a Room column and rebuilds it from that text
 * on read; nulls pass through.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserPhoto
import java.lang.reflect.Type

class UserPhotoConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(photo: UserPhoto?): String? {
            photo?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): UserPhoto? {
            string?.let {
                // Uses the same default Gson mapping as the list converter, so one stored photo
                // and one list entry share a JSON shape.
                val listType: Type = object : TypeToken<UserPhoto>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
