/*
 * Holds the state of a paged video feed and publishes it through LiveEvent holders that a screen
 * observes. loadVideos fetches one page at a time from the repository and advances the page
 * counter. It then either appends to or replaces the list held in videoList, and a refresh
 * restarts from page 1. Because the instance registers on the default EventBus when created, bus
 * events can change the list in place, hide search, or mark the feed for a reload that
 * reloadIfNeeded performs later.
 */
package com.mingle.twine.fans

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.mingle.twine.api.ApiManager as AppRepository
import com.mingle.twine.api.UserSessionManager as UserDataManager
import com.mingle.twine.models.FeedVideo
import com.mingle.twine.models.eventbus.BlockUserEvent
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.InteractedUserEvent
import com.mingle.twine.models.eventbus.UpdateLookingForGenderEvent
import com.mingle.twine.utils.LiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedViewModel(app: Application) : AndroidViewModel(app) {

    private val hasMore = LiveEvent<Boolean>()
    private val loadingState = LiveEvent<Boolean>()
    private val videoLoading = LiveEvent<Boolean>()
    /**
     * One VideoListState instance is created on the first result and then mutated and re-set on
     * later loads, so observers receive the same object each time and must read isRefresh to know
     * whether to replace or append.
     */
    private val videoList = LiveEvent<VideoListState>()
    private val refreshing = LiveEvent<Boolean>()
    private val searchHidden = LiveEvent<Boolean>()
    /**
     * Set by the looking-for-gender event and consumed by reloadIfNeeded, which resets it before
     * reloading so one event causes one reload.
     */
    private var needsReload = false

    private val interactedUserId = LiveEvent<Int>()

    private val disposables = CompositeDisposable()
    /**
     * Next page to request for a non-refresh load; starts at 1 and is set to 2 after a refresh
     * because the refresh already fetched page 1.
     */
    private var page: Int = 1
    /**
     * Guards against overlapping page loads; cleared in both the success and error callbacks.
     */
    private var loadInFlight = false

    data class VideoListState(
        var videos: List<FeedVideo>,
        var isRefresh: Boolean
    )

    init {
        loadingState.value = true
        hasMore.value = true
        EventBus.getDefault().register(this)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun markNeedsReload() {
        needsReload = true
    }

    override fun onCleared() {
        disposables.clear()
        val bus = EventBus.getDefault()
        if (bus.isRegistered(this)) {
            bus.unregister(this)
        }
    }

    /**
     * Does nothing when no user is stored; when search is not hidden it loads the next page
     * without refreshing.
     */
    fun syncSearchHidden() {
        UserDataManager.getInstance().user?.let { user ->
            searchHidden.value = user.isFeedSearchHidden
            if (!user.isFeedSearchHidden) {
                loadVideos()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateLookingForGenderEvent) {
        markNeedsReload()
    }

    fun reloadIfNeeded() {
        if (needsReload) {
            needsReload = false
            // Restores hasMore to true before the refresh, so the screen may request further pages
            // again.
            hasMore.value = true
            loadVideos(true)
        }
    }

    fun getSearchHidden() = searchHidden

    fun getHasMore() = hasMore
    fun getVideoLoading() = videoLoading
    fun getRefreshing() = refreshing
    fun getLoadingState() = loadingState
    fun getInteractedUserId() = interactedUserId

    fun getVideoList(): LiveEvent<VideoListState> = videoList

    fun loadVideos(refresh: Boolean = false) {
        if (refresh) {
            // Clearing disposes any request still pending, so its callbacks never fire and cannot
            // append a stale page after the refresh.
            disposables.clear()
            refreshing.setValue(true)
        }
        // A refresh always proceeds; a page load is skipped while another is running
        if (loadInFlight && !refresh) return
        loadInFlight = true
        // Example: after a refresh page is 2, so the next two plain loads request pages 2 and 3
        // and leave page at 4.
        val loadPage = if (refresh) 1 else page
        val disposable = AppRepository
            .getInstance()
            .getVideoFeeds(loadPage)
            .subscribe(
                { result ->
                    result?.let {
                        it.getSearchResult()?.let { items ->
                            if (hasMore.value == true) hasMore.value = false
                            if (page == 1 || refresh) {
                                // Only the first page or a refresh decides this flag: zero items
                                // gives true, five items gives false.
                                videoLoading.setValue(items.size <= 0)
                            }

                            var listState = videoList.value
                            if (listState == null) {
                                listState = VideoListState(items, refresh)
                            } else {
                                if (refresh) {
                                    listState.videos = arrayListOf()
                                }
                                // Because videos is a read-only List held in a var, this builds a
                                // new list of old plus new items; with 10 shown and 5 returned the
                                // state holds 15.
                                listState.videos += items
                            }
                            listState.isRefresh = refresh
                            videoList.setValue(listState)
                        }
                    }

                    // The page counter advances even when the result or its search result is null,
                    // so that page is not requested again.
                    if (refresh) {
                        page = 2
                        refreshing.setValue(false)
                    } else {
                        page++
                    }

                    loadInFlight = false
                },
                {
                    // On failure page stays unchanged, so the next plain load requests the same
                    // page again.
                    loadInFlight = false

                    if (refresh) {
                        refreshing.setValue(false)
                    }
                }
            )

        addDisposable(disposable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InteractedUserEvent) {
        videoList.value?.let { list ->
            if (list.videos.isNotEmpty()) {
                list.videos.forEach { video ->
                    if (video.user?.id == event.userId) {
                        // interactionInfo is replaced in place on each video of that user without
                        // re-setting videoList; observers learn of the change only through
                        // interactedUserId below.
                        event.interactionInfo?.let { video.user?.interactionInfo = it }
                    }
                }
            }
        }
        // Published even when the list is empty or absent.
        interactedUserId.value = event.userId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedSearchHiddenChanged) {
        searchHidden.value = event.isHidden
        if (!event.isHidden) {
            loadVideos(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlockUserEvent) {
        // Status is compared ignoring case; any other status leaves the list untouched.
        if ("block_user_success".equals(event.status, true)) {
            videoList.value?.let { list ->
                if (list.videos.isNotEmpty()) {
                    // Iterates the list captured before any removal; each matching video is
                    // removed from a fresh copy of the current state, which is then re-published,
                    // so a user with two videos causes two emissions.
                    list.videos.forEach { video ->
                        videoList.value?.let { state ->
                            if (state.videos.isNotEmpty()) {
                                var videos = state.videos.toMutableList()
                                var changed = false
                                if (video.user?.id == event.userId) {
                                    videos.remove(video)
                                    changed = true
                                }
                                if (changed) {
                                    state.videos = videos
                                    videoList.value = state
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
