/*
 * Gson model of the count of charms not yet viewed; absent means 0.
 */
package com.mingle.twine.models.response.charm

import com.google.gson.annotations.SerializedName

data class CharmUnViewedCount(@SerializedName("count") val count: Int = 0)
