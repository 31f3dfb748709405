package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * Paging cursor of a feed page; a null next cursor marks the last page.
 */
data class Meta(@SerializedName("next_cursor") val nextCursor: String? = null)
