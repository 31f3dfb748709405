package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/** One lucky-spin prize: the one a spin won waits, under its id, until it is claimed. */
class LuckySpinRewards(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("coins") val coins: Int
)
