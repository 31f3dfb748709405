/*
 * Gson model of a GDPR reply; both flags read false when the JSON omits them.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class GDPRStatus(
        @SerializedName("successful") val isSuccessful: Boolean = false,
        @SerializedName("accepted") val isAccepted: Boolean = false)
