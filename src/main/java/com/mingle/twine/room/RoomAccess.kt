/*
 * Static helpers that open the one Room database through TwineRoomDatabase.getInstance with the
 * application context and forward each request to its TwineDao. Some helpers run the DAO call on
 * the calling thread. Others wrap it in an RxJava Completable or Single on the io scheduler, and
 * either subscribe themselves and print any error, or hand the cold stream back for the caller to
 * subscribe. Notification changes are often followed by an unread-count update through
 * TwineSessionManager, a ReloadNotifications post on the default EventBus, or both. mergeCharm and
 * updateCurrentUser copy values from stored copies onto incoming objects before those objects are
 * saved.
 */
package com.mingle.twine.room

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.mingle.global.http.ErrorLogger
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.Charm
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.ReloadNotifications
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.rx.RxUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class RoomAccess {

    companion object {

        /** The helpers as one object, for callers that hold it. */
        val instance get() = this

        /**
         * Despite the name, the insert runs on the calling thread with no scheduler; a null user
         * does nothing.
         */
        @JvmStatic
        fun updateFeedUserAsync(feedUser: FeedUser?) {
            if (feedUser != null) {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                db.twineDao().insertFeedUser(feedUser)
            }
        }

        /**
         * Removes every feed user on the calling thread, with no scheduler.
         */
        @JvmStatic
        fun clearFeedUsersAsync() {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            db.twineDao().clearAllFeedUsers()
        }

        /**
         * Looks up the stored charm with the same id and copies its name and profile photo URL
         * onto newCharm, plus its notes when mergeNotes is true, changing newCharm in place. If
         * the id is null or no row exists, newCharm is left untouched. Any throwable from the
         * lookup or the copies goes to ErrorLogger and is not rethrown, so newCharm may end up
         * only partly merged.
         */
        @JvmStatic
        fun mergeCharm(newCharm: Charm, mergeNotes: Boolean) {
            try {
                // getCharm queries on this thread, so mergeCharm blocks its caller for the read.
                newCharm.getId()?.let {
                    getCharm(it)?.let { oldCharm ->
                        val name: String = oldCharm.getName()
                        val profilePhotoUrl: String = oldCharm.getProfile_photo_url()
                        newCharm.setName(name)
                        newCharm.setProfile_photo_url(profilePhotoUrl)
                        if (mergeNotes) {
                            newCharm.setNotes(oldCharm.getNotes())
                        }
                    }

                }
            } catch (t: Throwable) {
                ErrorLogger.logException(t)
            }
        }

        /**
         * Overwrites the incoming user's say-hi count map and its match, flag and reminded id
         * lists with the values from the user already held by UserSessionManager. The stored
         * channel setting is used only when the incoming one is null. With no stored user, the
         * incoming user is saved as is. Returns the same instance it was given, or null for null
         * input.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun updateCurrentUser(currentUser: User?): User? {
            if (currentUser != null) {
                UserSessionManager.getInstance().getStoredUser()?.let {
                    currentUser.setSayHiCountMap(it.getSayHiCountMap())
                    currentUser.setMatchIds(it.getMatchIds())
                    currentUser.setFlagIds(it.getFlagIds())
                    currentUser.setRemindedUserIds(it.getRemindedUserIds())
                    if (currentUser.getChannelSetting() == null) {
                        currentUser.setChannelSetting(it.getChannelSetting())
                    }
                }
                // Saving only after the merge keeps the copied values in the saved user.
                UserSessionManager.getInstance().saveUser(currentUser)
            }
            return currentUser
        }

        /**
         * The returned Completable is cold: nothing is written until the caller subscribes. It
         * then inserts on io and completes on the main thread. A null charm yields null rather
         * than a Completable.
         */
        @JvmStatic
        fun insertCharmAsync(charm: Charm?): Completable? {
            return charm?.let {
                Completable.fromCallable {
                    val db =
                        TwineRoomDatabase.getInstance(
                            TwineApplication.getInstance()
                        )
                    db.twineDao().insertCharm(charm)
                }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Fire and forget on io; errors are only printed. No unread recount or ReloadNotifications
         * post follows, unlike deleteNotificationsByIds.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun clearNotificationsAsync() {
            Completable.fromAction {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                db.twineDao().clearAllNotifications()
            }.subscribeOn(Schedulers.io())
                ?.subscribe({ }, { it.printStackTrace() })
        }

        /**
         * Runs on the calling thread; a null user is skipped.
         */
        @JvmStatic
        fun deleteFeedUser(feedUser: FeedUser?) {
            if (feedUser != null) {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                db.twineDao().deleteFeedUser(feedUser)
            }
        }

        /**
         * Fully synchronous. Rows are deleted first, then the unread count is recomputed, and only
         * then is ReloadNotifications posted, so listeners that reload see the rows already gone.
         */
        @JvmStatic
        fun deleteNotificationsByIds(ids: List<Long>) {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            db.twineDao().deleteNotificationsByIds(ids)
            TwineSessionManager.getInstance().refreshUnreadCount(TwineApplication.getInstance())
            EventBus.getDefault().post(ReloadNotifications())
        }

        /**
         * Subscribes itself, with threading left to RxUtils.applySchedulers; errors are printed.
         * The cutoff is 60 × 24 × 3600 × 1000 = 5,184,000,000 ms before now. Unlike
         * refreshNotificationsAsync, it does not recount unread notifications.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun deleteOldNotifications() {
            Completable
                .fromCallable {
                    // 60 days in milliseconds
                    val cutoff: Long = System.currentTimeMillis() - 5184000000L
                    val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                    db.twineDao().deleteOldNotifications(cutoff)
                }
                .compose(RxUtils.applySchedulers<Any>())
                .subscribe({ }, { it.printStackTrace() })
        }

        @SuppressLint("CheckResult")
        fun deleteFileUploadData(upload: FileUploadData?) {
            if (upload != null) {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                db.twineDao().deleteFileUpload(upload)
            }
        }

        /**
         * Synchronous read of every stored upload.
         */
        fun getFileUploads() =
            TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().getFileUploads()

        /**
         * A null id returns null without touching the database. Otherwise the DAO result is
         * returned, which is null when no row matches.
         */
        @JvmStatic
        fun getCharm(charmId: Int?): Charm? {
            charmId?.let {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                return db.twineDao().getCharm(it)
            }
            return null
        }

        /**
         * Hands back the DAO's LiveData unchanged; the nullable return type is wider than the
         * DAO's.
         */
        @JvmStatic
        fun getFeedUserLiveData(feedUserId: Int): LiveData<FeedUser>? {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            return db.twineDao().getFeedUserLiveData(feedUserId)
        }

        /**
         * Synchronous lookup by the string id.
         */
        @JvmStatic
        fun getFeedUserById(userId: String): FeedUser? {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            return db.twineDao().getFeedUserById(userId)
        }

        /**
         * Converts the Int ids to strings for the DAO, e.g. [7, 12] becomes ["7", "12"]. The
         * return inside let leaves the function, so the elvis branch runs only for a null list.
         * That branch yields a Single failing with a bare Throwable, whereas
         * getFeedUsersByStringIds returns null for null input.
         */
        fun getFeedUsersByIds(ids: List<Int>?): Single<List<FeedUser>>? {
            ids?.let {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                return db.twineDao().getFeedUsersByIds(ids.map { it.toString() })
            } ?: return Single.error(Throwable())
        }

        /**
         * A null list returns null instead of a Single.
         */
        @JvmStatic
        fun getFeedUsersByStringIds(userIds: List<String>?): Single<List<FeedUser>>? {
            userIds?.let {
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                return db.twineDao().getFeedUsersByIds(userIds)
            }
            return null
        }

        /**
         * Drops notifications older than 60 days and recounts the unread ones, off the main
         * thread; emits true when done.
         */
        @JvmStatic
        fun refreshNotificationsAsync(): Single<Boolean> =
            Single.fromCallable {
                // No observeOn is applied, so subscribers receive true on the io thread that ran
                // this block. A DAO failure arrives as an error instead.
                val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                // Same 60-day cutoff as deleteOldNotifications.
                db.twineDao().deleteOldNotifications(System.currentTimeMillis() - 5184000000L)
                TwineSessionManager.getInstance().refreshUnreadCount(TwineApplication.getInstance())
                true
            }.subscribeOn(Schedulers.io())

        /**
         * Marks the row read and recounts the unread notifications; runs on the calling thread.
         */
        @JvmStatic
        fun markNotificationRead(notificationId: Long) {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            db.twineDao().markNotificationRead(notificationId)
            TwineSessionManager.getInstance().refreshUnreadCount(TwineApplication.getInstance())
        }

        @JvmStatic
        fun getNotificationById(notificationId: Long): Notification? {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            return db.twineDao().getNotificationById(notificationId)
        }

        /**
         * Synchronous; returns whatever list the DAO builds, in the DAO's order.
         */
        @JvmStatic
        fun getNotifications(): List<Notification> {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            return db.twineDao().getAllNotifications()
        }

        @JvmStatic
        fun getAllFeedUsers(): Single<List<FeedUser>>? {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            return db.twineDao().getAllFeedUsers()
        }

        /**
         * Synchronous read on the calling thread.
         */
        @JvmStatic
        fun getUnreadNotifications(): List<Notification> =
            TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().getUnreadNotifications()

        /**
         * Synchronous count on the calling thread.
         */
        @JvmStatic
        fun countNotifications(): Long =
            TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().countNotifications()

        /**
         * Fire and forget: the update runs on io and errors are printed. observeOn(main) only
         * moves the empty success callback. A null charm schedules nothing.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun updateCharmAsync(charm: Charm?) {
            if (charm != null) {
                Completable.fromAction {
                    val db =
                        TwineRoomDatabase.getInstance(
                            TwineApplication.getInstance()
                        )
                    db.twineDao().updateCharm(charm)
                }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ }, { it.printStackTrace() })
            }
        }

        /**
         * Writes the whole list in one DAO call on io. A null list schedules nothing; an empty
         * list still reaches the DAO.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun insertCharmsAsync(charms: List<Charm>?) {
            if (charms != null) {
                Completable.fromAction {
                    val db =
                        TwineRoomDatabase.getInstance(
                            TwineApplication.getInstance()
                        )
                    db.twineDao().insertCharms(charms)
                }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ }, { it.printStackTrace() })
            }
        }

        @SuppressLint("CheckResult")
        fun insertFileUploadAsync(upload: FileUploadData?) {
            upload?.let {
                Completable.fromAction {
                    val db =
                        TwineRoomDatabase.getInstance(
                            TwineApplication.getInstance()
                        )
                    db.twineDao().insertFileUpload(upload)
                }?.subscribeOn(Schedulers.io())
                    ?.subscribe({ }, { it.printStackTrace() })
            }
        }

        /**
         * The Single has no subscribeOn, so the insert runs on whichever thread subscribes.
         * ReloadNotifications is posted on that same thread, only after a successful insert. The
         * unread count is not touched here.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun insertNotificationAsync(notification: Notification): Single<Long> =
            Single.fromCallable {
                val db =
                    TwineRoomDatabase.getInstance(
                        TwineApplication.getInstance()
                    )
                db.twineDao().insertNotification(notification)
            }.doOnSuccess {
                EventBus.getDefault().post(ReloadNotifications())
            }

        @JvmStatic
        @SuppressLint("CheckResult")
        fun insertUserAsync(user: User?) {
            // The null check sits inside the callable, so a null user still schedules an empty
            // task on io.
            Single
                .fromCallable {
                    if (user != null) {
                        val db =
                            TwineRoomDatabase.getInstance(
                                TwineApplication.getInstance()
                            )
                        db.twineDao().insertUser(user)
                    }
                }.subscribeOn(Schedulers.io())
                .subscribe({ }, { it.printStackTrace() })
        }

        /**
         * Waits on the DAO's Single with blockingGet inside the outer callable, on the thread
         * chosen by applySchedulers. It emits true only when at least one feed user exists; a DAO
         * error fails the returned Single.
         */
        fun hasFeedUsers(): Single<Boolean>? {
            return Single
                    .fromCallable {
                        val db =
                            TwineRoomDatabase.getInstance(
                                TwineApplication.getInstance()
                            )
                        return@fromCallable db.twineDao().getAllFeedUsers()?.blockingGet()?.isNotEmpty() == true
                    }?.compose(
                        RxUtils.applySchedulers()
                    )
        }

        /**
         * The id is passed straight to the DAO's delete by id. doOnComplete sits after
         * subscribeOn, so decrementUnread runs once on the io thread after the delete finishes;
         * the DAO's returned count is not consulted.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun deleteNotificationByIdAsync(userId: Long) {
            Completable
                .fromAction {
                    val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
                    db.twineDao().deleteNotificationById(userId)
                }?.subscribeOn(Schedulers.io())?.doOnComplete {
                    TwineSessionManager.getInstance()
                        .decrementUnread(TwineApplication.getInstance())
                }?.subscribe({ }, { it.printStackTrace() })
        }

        /**
         * Synchronous twin of deleteNotificationByIdAsync: it deletes, then calls decrementUnread
         * once, on the calling thread.
         */
        fun deleteNotificationById(userId: Long) {
            val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
            db.twineDao().deleteNotificationById(userId)
            TwineSessionManager.getInstance().decrementUnread(TwineApplication.getInstance())
        }

        /**
         * Fire and forget: the insert runs on io and completes on main. A null user still
         * schedules a callable that does nothing.
         */
        @JvmStatic
        fun insertFeedUserAsync(remoteUser: FeedUser?) {
            Single.fromCallable {
                if (remoteUser != null) {
                    val db =
                        TwineRoomDatabase.getInstance(
                            TwineApplication.getInstance()
                        )
                    db.twineDao().insertFeedUser(remoteUser)
                }
            }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe()
        }
    }
}
