/*
 * Gson model of a charm list; null when the reply has no charms field.
 */
package com.mingle.twine.models.response.charm

import com.google.gson.annotations.SerializedName
import com.mingle.twine.models.Charm

data class CharmsResponse(@SerializedName("charms") val charms: ArrayList<Charm>? = null)
