package com.mingle.sticker.data.giphy

import androidx.lifecycle.s
import com.mingle.sticker.models.Giphy
import com.mingle.sticker.models.GiphyData
import com.mingle.sticker.network.NetworkState
import f.q.g_2
import k.d.c0

class GiphyDataSource(
    private val giphyRepository: GiphyRepository,
    private val query: String
) : g_2<Int, GiphyData>() {

    val state = s<NetworkState>()
    private val disposables = k.d.k0.a()


    // Only the search request gets explicit schedulers
    private fun fetchGiphy(query: String, limit: Int, offset: Int): c0<Giphy> {
        // An empty query shows trending results instead of a search.
        return if (query.isEmpty()) {
            giphyRepository.getTrending(limit, offset)
        } else {
            giphyRepository.search(query, limit, offset)
                .w(k.d.q0.a.b())
                .s(k.d.j0.c.a.a())
        }
    }

    override fun m(params: g_2.f_2<Int>, callback: g_2.a<Int, GiphyData>) {
        // Passes params.b as the limit and params.a, the page key, as the offset.
        disposables.b(fetchGiphy(query, params.b, params.a).subscribe({ repoResponse ->
            repoResponse?.data?.let { dataList ->
                state.l(NetworkState.running)
                // A missing pagination block counts as zero, which ends paging after this page.
                val totalCount = repoResponse.pagination?.totalCount ?: 0
                // Next key is the current key plus one while totalCount exceeds it; e.g. key 3
                // with totalCount 50 gives 4, key 50 gives null.
                callback.a(
                    dataList,
                    if(totalCount>params.a) params.a + 1 else null
                )
            }
        }, {
            state.l(NetworkState.error(it))
        }))
    }

    override fun n(params: g_2.f_2<Int>, callback: g_2.a<Int, GiphyData>) {
        // Ignored, since we only ever append to our initial load
    }

    override fun o(params: g_2.e_2<Int>, callback: g_2.c<Int, GiphyData>) {
        state.l(NetworkState.loading())
        // The initial load starts at offset 0 and hands back 1 as the next key.
        disposables.b(fetchGiphy(query, params.a, 0).subscribe({ repoResponse ->
            repoResponse?.data?.let { dataList ->
                state.l(NetworkState.running)
                callback.a(
                    dataList,
                    null,
                    1
                )
            }
        }, {
            state.l(NetworkState.error(it))
        }))
    }

    /**
     * Cancels in-flight requests; a disposed composite also disposes anything added later.
     */
    fun dispose() {
        disposables.d()
    }
}
