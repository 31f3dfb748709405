/*
 * Persists an ArrayMap of Int to Int in a Room column as a Gson JSON object and rebuilds it on
 * read; a null map stays null.
 */
package com.mingle.twine.models.converters

import androidx.collection.ArrayMap
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class IntegerArrayMapConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(map: ArrayMap<Int, Int>?): String? {
            map?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayMap<Int, Int>? {
            string?.let {
                // Gson writes keys as JSON names, so the entry 3 to 5 is stored as {"3":5}; the
                // captured key type lets it parse "3" back into an Int.
                val listType: Type = object : TypeToken<ArrayMap<Int, Int>>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
