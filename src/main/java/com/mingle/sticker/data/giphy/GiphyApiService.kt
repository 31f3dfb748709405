/*
 * Retrofit endpoints for GIF search and trending, each paged by limit and offset and with paths
 * taken from the host root.
 */
package com.mingle.sticker.data.giphy

import com.mingle.sticker.models.Giphy
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface GiphyApiService {
    @GET("/v1/gifs/search")
    fun search(@Query("q") q: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Single<Giphy>

    @GET("/v1/gifs/trending")
    fun getTrending(@Query("limit") limit: Int, @Query("offset") offset: Int): Single<Giphy>
}
