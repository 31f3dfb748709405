/*
 * Serializes an ArrayList of UserVideo to JSON with Gson so Room can keep it in a single column,
 * and deserializes it on read.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserVideo
import java.lang.reflect.Type

class ArrayListUserVideoConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<UserVideo>?): String? {
            list?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayList<UserVideo>? {
            string?.let {
                // The captured generic type is what tells Gson each array element is a UserVideo;
                // passing ArrayList::class.java alone would lose it.
                val listType: Type = object : TypeToken<ArrayList<UserVideo>>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
