/*
 * Gson model of a likes count, 0 when the field is missing.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class NewsFromLastLogin(@SerializedName("likes_count") val likesCount: Int = 0)
