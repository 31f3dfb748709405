/*
 * fetch drives everything: it blocks overlapping requests, clears the cursor for a first page, and
 * appends each page to items before updating the LiveData flags. load starts only once. loadMore
 * continues while the server returns a cursor. refresh cancels any request in flight before
 * starting over.
 */
package com.mingle.twine.fans

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.FeedUser
import io.reactivex.disposables.CompositeDisposable

/**
 * The people the signed-in user liked, page by page (GET my_favorite_people with the server's
 * cursor): busy while the first page loads, empty when it has none, refreshing during a pull to
 * refresh; feed carries each page, marking the first one as a reset of the list.
 */
class FansViewModel : ViewModel() {

    /** A page of the list; shouldReset() when it replaces what was shown. */
    class FeedUpdate(private val reset: Boolean, val items: List<FeedUser>) {
        fun shouldReset() = reset
    }

    val busy = MutableLiveData<Boolean>()
    val empty = MutableLiveData<Boolean>()
    val active = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val reset = MutableLiveData<Boolean>()
    val feed = MutableLiveData<FeedUpdate>()

    private val disposables = CompositeDisposable()
    private val items = ArrayList<FeedUser>()
    private var cursor: String? = null
    private var loading = false
    private var hasMore = true

    fun load() {
        // No page delivered yet means this is the first load. A view that re-attaches to this view
        // model keeps the existing feed instead of reloading.
        if (feed.value == null) {
            busy.value = true
            fetch(true)
        }
    }

    fun loadMore() {
        if (hasMore) fetch(false)
    }

    fun refresh(pulled: Boolean) {
        refreshing.value = pulled
        // Clearing drops the pending request, so its result cannot land after the fresh first
        // page. loading is reset because fetch would otherwise return at once.
        disposables.clear()
        loading = false
        fetch(true)
    }

    private fun fetch(first: Boolean) {
        if (loading) return
        loading = true
        if (first) {
            cursor = null
        }
        // Without a session user, the id sent is 0.
        disposables.add(ApiManager.getInstance().getPeopleILiked(UserSessionManager.getInstance().user?.id ?: 0, cursor).subscribe({ response ->
            loading = false
            val users = response.feedUsers ?: arrayListOf()
            if (first) {
                items.clear()
                reset.value = true
            }
            items.addAll(users)
            cursor = response.meta?.nextCursor
            // Paging ends when the server sends no next cursor or an empty page. For example, 20
            // users with a cursor set keep hasMore true.
            hasMore = cursor != null && users.isNotEmpty()
            busy.value = false
            refreshing.value = false
            empty.value = items.isEmpty()
            // A copy is sent, so later appends to items do not change a page already delivered.
            feed.value = FeedUpdate(first, ArrayList(items))
            active.value = items.isNotEmpty()
        }, {
            loading = false
            busy.value = false
            refreshing.value = false
            // A failed later page keeps the list and its empty flag. Only a failed first page
            // recomputes empty.
            if (first) empty.value = items.isEmpty()
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
