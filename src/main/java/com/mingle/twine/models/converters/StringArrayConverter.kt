/*
 * Keeps an ArrayList of String in a Room column as a JSON array, e.g. ["a","b"], and parses it
 * back with Gson; null stays null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringArrayConverter {

    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<String>?): String? {
            // The return inside let leaves the function, so the elvis return null runs only when
            // list itself is null.
            list?.let {
                return Gson().toJson(it)
            } ?: return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayList<String>? {
            string?.let {
                val listType: Type = object : TypeToken<ArrayList<String>>() {}.type
                return Gson().fromJson(it, listType)
            } ?: return null
        }
    }
}
