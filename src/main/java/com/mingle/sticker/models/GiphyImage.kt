/*
 * One image rendition: a nullable URL with integer width and height.
 */
package com.mingle.sticker.models

data class GiphyImage(
    val url: String?,
    val width: Int,
    val height: Int
);
