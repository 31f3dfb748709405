/*
 * Persists a SaleEventCampaign in one Room column by writing it as Gson JSON and parsing it back
 * on read, with nulls passed through.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.SaleEventCampaign
import java.lang.reflect.Type

class SaleEventCampaignConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toJson(campaign: SaleEventCampaign?): String? {
            // The early return inside let leaves the trailing null return for a null campaign
            // only.
            campaign?.let {
                return Gson().toJson(it)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun fromJson(string: String?): SaleEventCampaign? {
            string?.let {
                val listType: Type = object : TypeToken<SaleEventCampaign>() {}.type
                return Gson().fromJson(it, listType)
            }
            return null
        }
    }
}
