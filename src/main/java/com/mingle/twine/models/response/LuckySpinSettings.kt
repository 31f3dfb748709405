package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/** The prizes the lucky spin can land on. */
class LuckySpinSettings(@SerializedName("rewards") val rewards: List<LuckySpinRewards>?)
