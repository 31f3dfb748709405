/*
 * Lets Room persist a CreditProduct as a JSON string produced by Gson and restore it from that
 * string, with null kept as null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.CreditProduct
import java.lang.reflect.Type

class CreditProductConverter {

    companion object {

        @JvmStatic
        @TypeConverter
        fun toJson(product: CreditProduct?): String? {
            product?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): CreditProduct? {
            string?.let {
                // For a non-generic class this TypeToken yields the same Type as
                // CreditProduct::class.java.
                val listType: Type = object : TypeToken<CreditProduct>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
