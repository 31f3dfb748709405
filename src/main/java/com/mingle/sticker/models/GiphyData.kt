/*
 * One result item with nullable id, type and GiphyImages.
 */
package com.mingle.sticker.models

data class GiphyData (
    val id: String?,
    val type: String?,
    val images: GiphyImages?
);
