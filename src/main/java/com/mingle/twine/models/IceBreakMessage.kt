package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

/**
 * A prewritten opening line offered in an empty conversation.
 */
data class IceBreakMessage(@SerializedName("message") val text: String? = null, val id: Int = 0)
