/*
 * Paging factory building a new GiphyDataSource for its fixed query on every create call,
 * publishing each through sourceLiveData so observers can reach the current source.
 */
package com.mingle.sticker.data.giphy

import androidx.lifecycle.MutableLiveData
import com.mingle.sticker.models.GiphyData
import androidx.paging.DataSource

class GiphyDataSourceFactory(
    private val giphyRepository: GiphyRepository,
    private val query: String
) : DataSource.Factory<Int, GiphyData>() {
    val sourceLiveData = MutableLiveData<GiphyDataSource>()

    override fun create(): DataSource<Int, GiphyData> {
        val liveDataSource = GiphyDataSource(giphyRepository, query)
        sourceLiveData.postValue( liveDataSource)
        return liveDataSource
    }
}
