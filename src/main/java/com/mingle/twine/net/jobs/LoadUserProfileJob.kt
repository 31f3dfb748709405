/*
 * Loads feed-user profiles by id in the background. enqueueWork packs ids and flags into work
 * input; doWork reads them, filterStaleUserIds keeps only ids that need fetching, and
 * fetchProfiles requests just those. ProfileLoadObserver writes the results into Room inside one
 * transaction, then posts LoadFeedUsersDoneEvent with the original id list and FeedUserLoadedEvent
 * with the fetched users. When no id is stale, the done event is posted at once without a request.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent
import com.mingle.twine.models.eventbus.LoadFeedUsersDoneEvent
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.room.TwineRoomDatabase
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.observers.SimpleSingleObserver
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class LoadUserProfileJob(appContext: Context,
                         params: WorkerParameters
) : Worker(appContext, params) {


    /**
     * A forced refresh keeps every id; otherwise an id is kept when it has no cached row or its
     * cacheTime is too old, e.g. cached 40 minutes ago gives 2,400,000 ms and is fetched, cached
     * 10 minutes ago gives 600,000 ms and is skipped. Duplicate ids stay duplicated.
     */
    private fun filterStaleUserIds(userIds: Array<String>?, forceRefresh: Boolean): MutableList<String> {
        val forLoads = mutableListOf<String>()
        userIds?.forEach { id ->
            if (forceRefresh) {
                forLoads.add(id)
            } else {
                val feedUser = RoomAccess.getFeedUserById(id)
                // Cached profiles older than 30 minutes are loaded again
                if (feedUser == null || (System.currentTimeMillis() - feedUser.cacheTime) > 1800000L) {
                    forLoads.add(id)
                }
            }
        }
        return forLoads
    }

    private fun fetchProfiles(userIds: Array<String>?, forceRefresh: Boolean, getInteractionInfo: Boolean, mLoadForBlocking: Boolean) {
        val filteredIds = filterStaleUserIds(userIds, forceRefresh)
        if (filteredIds.isEmpty()) {
            // The event carries the full requested list, not the filtered one, matching what the
            // observer posts after a fetch.
            EventBus.getDefault().post(LoadFeedUsersDoneEvent(userIds, mLoadForBlocking))
            return
        }

        ApiManager.getInstance()
                .getUserProfilesByIds(filteredIds, getInteractionInfo)
                .subscribe(ProfileLoadObserver(userIds, mLoadForBlocking))

    }

    override fun doWork(): Result {
        try {
            val forceRefresh = inputData.getBoolean(ARG_FORCE_REFRESH, false)
            val getInteractionInfo = inputData.getBoolean(ARG_GET_INTERACTION_INFO, false)
            val mLoadForBlocking = inputData.getBoolean(ARG_BLOCK_USERS, false)
            val userIds = inputData.getStringArray(ARG_USER_IDS)
            // A null id array ends the job with no request and no done event.
            if (userIds != null) {
                fetchProfiles(userIds, forceRefresh, getInteractionInfo, mLoadForBlocking)
            }
        } catch (t: Throwable) {
            // Failures are only logged at debug level, and the job still reports success.
            Timber.d("onHandleIntent: %s", t.message)
        }
        return Result.success()
    }


    private class ProfileLoadObserver(private var userIds: Array<String>?, private var mLoadForBlocking: Boolean)
        : SimpleSingleObserver<ArrayList<FeedUser>>() {

        override fun onSuccess(feedUpdated: ArrayList<FeedUser>) {
            TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                    .runInTransaction(Runnable {
                        feedUpdated.forEach {
                            // An existing cached row is merged with the fresh profile; a user not
                            // yet cached is saved asynchronously instead.
                            val feedUser = RoomAccess.getFeedUserById(it.id.toString())
                            if (feedUser != null) {
                                TwineSessionManager.getInstance().mergeAndUpdateUser(it, feedUser)
                            } else {
                                TwineSessionManager.getInstance().saveFeedUserAsync(it)
                            }
                        }
                        // Both events are posted from inside the transaction block, after every
                        // fetched user has been handled.
                        EventBus.getDefault().post(LoadFeedUsersDoneEvent(userIds, mLoadForBlocking))
                        val event = FeedUserLoadedEvent(feedUpdated)
                        EventBus.getDefault().post(event)

                    })
        }

    }

    companion object {
        private const val ARG_USER_IDS = "arg-user-ids"
        private const val ARG_INBOX_IDS = "arg-inbox-ids"
        private const val ARG_FORCE_REFRESH = "arg-force-refresh"
        private const val ARG_GET_INTERACTION_INFO = "arg-get-interaction-info"
        private const val ARG_BLOCK_USERS = "arg-block-users"

        @JvmStatic
        fun enqueueProfiles(userIds: MutableList<String>?,
                            inboxIds: MutableList<String>?,
                            isForceRefresh: Boolean,
                            isGetInteractionInfo: Boolean) {
            enqueueWork(userIds, inboxIds, isForceRefresh, isGetInteractionInfo)
        }

        /**
         * enqueueProfiles never sets mLoadForBlocking, so it stays false on that path; a null
         * userIds list stores a null array, which makes doWork do nothing.
         */
        fun enqueueWork(userIds: MutableList<String>?,
                        inboxIds: MutableList<String>?,
                        isForceRefresh: Boolean,
                        isGetInteractionInfo: Boolean,
                        mLoadForBlocking: Boolean = false) {
            workDataOf(
                    ARG_USER_IDS to userIds?.toTypedArray(),
                    ARG_INBOX_IDS to inboxIds?.toTypedArray(),
                    ARG_FORCE_REFRESH to isForceRefresh,
                    ARG_GET_INTERACTION_INFO to isGetInteractionInfo,
                    ARG_BLOCK_USERS to mLoadForBlocking
            ).also { data ->
                WorkManagerHolder.workManager?.enqueue(
                        OneTimeWorkRequest.Builder(LoadUserProfileJob::class.java)
                                .setInputData(data)
                                .build())
            }
        }
    }

}
