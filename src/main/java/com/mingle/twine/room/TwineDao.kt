/*
 * Declares the storage operations that RoomAccess forwards to, covering the user, notifications,
 * feed users, charms and file uploads. Most methods return plain values or nothing, so they run on
 * the caller's thread. getAllFeedUsers and getFeedUsersByIds return RxJava Singles, and
 * getFeedUserLiveData returns a LiveData.
 */
package com.mingle.twine.room

import androidx.lifecycle.LiveData
import com.mingle.twine.models.Charm
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.User
import io.reactivex.Single

interface TwineDao {
    fun getCurrentUser(): User?

    fun insertUser(user: User): Long

    fun countNotifications(): Long

    fun clearAllNotifications()

    fun clearAllFeedUsers()

    fun getAllFeedUsers(): Single<List<FeedUser>>

    fun insertFileUpload(upload: FileUploadData): Long

    fun deleteFileUpload(upload: FileUploadData)

    /**
     * Returns an Int count that RoomAccess does not read.
     */
    fun deleteNotificationById(id: Long): Int

    fun getFileUploads(): List<FileUploadData>

    /**
     * Keyed by Int, while feed users are looked up by String ids.
     */
    fun getCharm(id: Int): Charm?

    fun getFeedUserLiveData(id: Int): LiveData<FeedUser>

    fun insertCharm(charm: Charm)

    fun updateCharm(charm: Charm): Long

    fun insertFeedUsers(users: List<FeedUser>): List<Long>

    fun insertFeedUser(user: FeedUser): Long

    fun insertCharms(charms: List<Charm>): List<Long>

    fun insertNotification(notification: Notification): Long

    fun deleteFeedUser(user: FeedUser)

    fun getNotificationById(id: Long): Notification?

    fun getFeedUserById(userId: String): FeedUser?

    fun getFeedUsersByIds(ids: List<String>): Single<List<FeedUser>>

    fun getAllNotifications(): List<Notification>

    fun getUnreadNotifications(): List<Notification>

    fun deleteNotificationsByIds(ids: List<Long>)

    /**
     * The cutoff is epoch milliseconds; RoomAccess passes now minus 60 days.
     */
    fun deleteOldNotifications(cutoff: Long)

    /**
     * RoomAccess recounts unread notifications after each call.
     */
    fun markNotificationRead(id: Long)
}
