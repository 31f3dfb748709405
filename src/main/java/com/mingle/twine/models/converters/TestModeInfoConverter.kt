/*
 * Stores a TestModeInfo in a Room column as a Gson JSON string and deserializes it back when the
 * row is read, mapping null to null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.TestModeInfo
import java.lang.reflect.Type

class TestModeInfoConverter {

    companion object {
        /**
         * JvmStatic exposes these as static methods, the form Room's generated code invokes.
         */
        @JvmStatic
        @TypeConverter
        fun toJson(info: TestModeInfo?): String? {
            info?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): TestModeInfo? {
            string?.let {
                val listType: Type = object : TypeToken<TestModeInfo>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
