/*
 * Lets Room store a list of presigned upload posts as JSON text and rebuild it. Null maps to null
 * in both directions, and each call creates a new Gson instance.
 */
package com.mingle.global.model.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.global.model.response.S3PreSignedPost
import java.lang.reflect.Type

/**
 * Converts a list of [S3PreSignedPost] to and from a JSON string with Gson.
 *
 */
class S3PreSignedPostListConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun fromS3PreSignedPostListString(s: String?): ArrayList<S3PreSignedPost>? {
            return if (s != null) {
                // Captures the full list type so each element is rebuilt as an S3PreSignedPost
                // with its nested S3Field.
                val listType: Type = object : TypeToken<ArrayList<S3PreSignedPost>>() {}.type
                Gson().fromJson<ArrayList<S3PreSignedPost>?>(s, listType)
            } else {
                null
            }
        }

        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<S3PreSignedPost>?): String? {
            return if (list != null) {
                Gson().toJson(list)
            } else {
                null
            }
        }
    }
}
