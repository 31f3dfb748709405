/*
 * Stores a VerificationResult in one Room column as JSON written by Gson and reads it back into
 * the same class, with nulls passed straight through.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.response.VerificationResult
import java.lang.reflect.Type

class VerificationResultConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(result: VerificationResult?): String? {
            result?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): VerificationResult? {
            string?.let {
                // The anonymous TypeToken subclass gives Gson the target Type; for this
                // non-generic class it equals VerificationResult::class.java.
                val listType: Type = object : TypeToken<VerificationResult>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
