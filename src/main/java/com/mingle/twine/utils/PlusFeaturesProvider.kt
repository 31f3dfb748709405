/*
 * Builds the list of localized texts that describe the paid plan's benefits, in a fixed display
 * order.
 */
package com.mingle.twine.utils

import android.content.Context
import com.innovate.ThaiSocial.R

object PlusFeaturesProvider {

    @JvmStatic
    fun getPlusFeatures(context: Context): List<String> {
        // Each call returns a new mutable list, so one caller's changes do not reach another
        // caller.
        val featuresList = mutableListOf<String>()
        featuresList.add(context.getString(R.string.tw_plus_free_chat_sale))
        featuresList.add(context.getString(R.string.tw_plus_unlock_who_likes_description))
        featuresList.add(context.getString(R.string.tw_plus_unlock_read_receipt_description))
        featuresList.add(context.getString(R.string.tw_plus_unlock_get_featured_description))
        featuresList.add(context.getString(R.string.tw_plus_unlock_no_ads))
        featuresList.add(context.getString(R.string.tw_plus_world_pass_sale))
        return featuresList
    }
}
