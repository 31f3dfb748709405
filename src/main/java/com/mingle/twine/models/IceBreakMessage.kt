package com.mingle.twine.models

/**
 * A prewritten opening line offered in an empty conversation.
 */
data class IceBreakMessage(val text: String? = null)
