/*
 * Maps the JSON keys fixed_height, original and preview to nullable GiphyImage renditions through
 * Gson.
 */
package com.mingle.sticker.models

import com.google.gson.annotations.SerializedName

class GiphyImages {
    @SerializedName("fixed_height")
    val fixedHeight: GiphyImage? = null

    @SerializedName("original")
    val original: GiphyImage? = null

    @SerializedName("preview")
    val preview: GiphyImage? = null
}
