/*
 * Reads the total_count JSON key into a non-null integer.
 */
package com.mingle.sticker.models

import com.google.gson.annotations.SerializedName

data class Pagination (
    @SerializedName("total_count")
    val totalCount: Int
);
