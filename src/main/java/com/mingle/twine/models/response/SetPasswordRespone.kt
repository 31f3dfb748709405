/*
 * Gson model of a set-password reply: an email and whether logging out is allowed.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class SetPasswordRespone(
    @SerializedName("email") val email: String? = null,
    @SerializedName("can_logout") val canLogout: Boolean = false
)
