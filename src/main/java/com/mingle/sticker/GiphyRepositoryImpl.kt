/*
 * GiphyRepository backed directly by the Retrofit service: both calls pass their arguments through
 * unchanged and add no scheduling, so subscribers choose the threads.
 */
package com.mingle.sticker

import com.mingle.sticker.data.giphy.GiphyApiService
import com.mingle.sticker.data.giphy.GiphyRepository
import com.mingle.sticker.models.Giphy
import io.reactivex.Single

class GiphyRepositoryImpl(private val giphyApiService: GiphyApiService) : GiphyRepository {
    override fun search(query: String, limit: Int, offset: Int): Single<Giphy> {
        return giphyApiService.search(query, limit, offset)
    }

    override fun getTrending(limit: Int, offset: Int): Single<Giphy> {
        return giphyApiService.getTrending(limit, offset)
    }
}
