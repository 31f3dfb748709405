package com.mingle.sticker.data.giphy

import androidx.lifecycle.s
import com.mingle.sticker.models.GiphyData
import f.q.d

class GiphyDataSourceFactory(
    private val giphyRepository: GiphyRepository,
    private val query: String
) : d.a<Int, GiphyData>() {
    val sourceLiveData = s<GiphyDataSource>()

    /**
     * Each call builds a fresh source and publishes it so observers can reach its state and
     * dispose it.
     */
    override fun a(): d<Int, GiphyData> {
        val liveDataSource = GiphyDataSource(giphyRepository, query)
        sourceLiveData.l( liveDataSource)
        return liveDataSource
    }
}
