/*
 * Source of Giphy pages, from keyword search or trending, each paged by limit and offset.
 */
package com.mingle.sticker.data.giphy

import com.mingle.sticker.models.Giphy
import io.reactivex.Single

interface GiphyRepository {
    fun search(query: String, limit: Int, offset: Int): Single<Giphy>

    fun getTrending(limit: Int, offset: Int): Single<Giphy>

}
