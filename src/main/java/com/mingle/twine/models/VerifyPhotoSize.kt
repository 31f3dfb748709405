/*
 * Maps a width and height from JSON keys of the same names.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

data class VerifyPhotoSize(
    @SerializedName("width") val width: Int, @SerializedName("height") val height: Int
)
