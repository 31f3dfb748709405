package com.mingle.sticker.data.giphy

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.mingle.sticker.models.Giphy
import com.mingle.sticker.models.GiphyData
import com.mingle.sticker.network.NetworkState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GiphyDataSource(
    private val giphyRepository: GiphyRepository,
    private val query: String
) : PageKeyedDataSource<Int, GiphyData>() {

    val state = MutableLiveData<NetworkState>()
    private val disposables = CompositeDisposable()


    // Only the search request gets explicit schedulers
    private fun fetchGiphy(query: String, limit: Int, offset: Int): Single<Giphy> {
        // An empty query shows trending results instead of a search.
        return if (query.isEmpty()) {
            giphyRepository.getTrending(limit, offset)
        } else {
            giphyRepository.search(query, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GiphyData>) {
        // Passes params.requestedLoadSize as the limit and params.key, the item offset, as the offset.
        disposables.add(fetchGiphy(query, params.requestedLoadSize, params.key).subscribe({ repoResponse ->
            repoResponse?.data?.let { dataList ->
                state.postValue(NetworkState.SUCCESS)
                // A missing pagination block counts as zero, which ends paging after this page.
                val totalCount = repoResponse.pagination?.totalCount ?: 0
                // Next key is the offset after this page while totalCount exceeds it; e.g. key 20
                // with 10 items and totalCount 50 gives 30, key 40 gives null.
                callback.onResult(
                    dataList,
                    if(totalCount>params.key + dataList.size) params.key + dataList.size else null
                )
            }
        }, {
            state.postValue(NetworkState.createFailed(it))
        }))
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, GiphyData>) {
        // Ignored, since we only ever append to our initial load
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, GiphyData>) {
        state.postValue(NetworkState.RUNNING)
        // The initial load starts at offset 0 and hands back the offset after it as the next key.
        disposables.add(fetchGiphy(query, params.requestedLoadSize, 0).subscribe({ repoResponse ->
            repoResponse?.data?.let { dataList ->
                state.postValue(NetworkState.SUCCESS)
                callback.onResult(
                    dataList,
                    null,
                    dataList.size
                )
            }
        }, {
            state.postValue(NetworkState.createFailed(it))
        }))
    }

    /**
     * Cancels in-flight requests; a disposed composite also disposes anything added later.
     */
    fun dispose() {
        disposables.dispose()
    }
}
