package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/** A claimed lucky-spin prize: the coins the member holds now. */
class LuckySpinClaimResponse(@SerializedName("credits") val credits: Int)
