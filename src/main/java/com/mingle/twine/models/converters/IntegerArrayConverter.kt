/*
 * Stores a list of Ints in a Room column as a JSON array, e.g. [1,2,3], and reads it back with
 * Gson; null stays null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class IntegerArrayConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<Int>?): String? {
            list?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayList<Int>? {
            string?.let {
                // Without the captured ArrayList<Int> type, Gson would read a JSON number like 2
                // as the Double 2.0 instead of an Int.
                val listType: Type = object : TypeToken<ArrayList<Int>>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
