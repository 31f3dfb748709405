/*
 * Describes a sale campaign mapped from JSON, whose ongoing status is worked out again against the
 * device clock on every read.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName
import com.mingle.global.http.date.DateUtils

data class SaleEventCampaign(
    @SerializedName("id") val id: Int,
    @SerializedName("color") val color: String?,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("banner_url") val bannerUrl: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("description") val description: String?,
) {
    val isOngoing: Boolean
        get() {
            val endDateConverter = DateUtils.parseDate(endDate)
            // If parseDate returns null, the campaign counts as not ongoing; the check is strictly
            // greater than now, so an end time equal to the current millisecond also counts as
            // ended.
            return if (endDateConverter != null) {
                endDateConverter.time > System.currentTimeMillis()
            } else {
                false
            }
        }
}
