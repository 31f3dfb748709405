/*
 * Lets Room store an ABTest in one text column as Gson JSON and rebuild it when a row is read; a
 * null value stays null both ways.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ABTest
import java.lang.reflect.Type

class ABTestConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(test: ABTest?): String? {
            test?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ABTest? {
            string?.let {
                val listType: Type = object : TypeToken<ABTest>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
