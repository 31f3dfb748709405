/*
 * Holds one response: a nullable GiphyData list and nullable Pagination.
 */
package com.mingle.sticker.models

data class Giphy (
    val data: List<GiphyData>?,
    val pagination: Pagination?
);
