/*
 * Converts an ArrayList of DiscountReward to a Gson JSON array string for a Room column and back,
 * passing null through unchanged in both directions.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.DiscountReward
import java.lang.reflect.Type

class ArrayListDiscountRewardConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(list: ArrayList<DiscountReward>?): String? {
            list?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): ArrayList<DiscountReward>? {
            string?.let {
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // DiscountReward objects instead of generic maps for each array entry.
                val listType: Type = object : TypeToken<ArrayList<DiscountReward>>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
