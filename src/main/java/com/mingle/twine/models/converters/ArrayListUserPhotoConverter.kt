/*
 * Stores an ArrayList of UserPhoto in Room as a JSON array written by Gson, and parses it back
 * into the same list type when read.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserPhoto
import java.lang.reflect.Type

class ArrayListUserPhotoConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<UserPhoto>?): String? {
            list?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayList<UserPhoto>? {
            // A null column yields a null list, not an empty one; malformed JSON makes Gson throw
            // rather than return null.
            string?.let {
                val listType: Type = object : TypeToken<ArrayList<UserPhoto>>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
