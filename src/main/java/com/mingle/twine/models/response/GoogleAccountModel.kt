/*
 * Gson model of a name, gender and birthday, each kept as the raw string and null when absent.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class GoogleAccountModel(
        @SerializedName("name") val name: String? = null,
        @SerializedName("gender") val gender: String? = null,
        @SerializedName("birthday") val birthday: String? = null)
