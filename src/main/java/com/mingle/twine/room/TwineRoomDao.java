/*
 * Implements TwineDao over Room. The user and feed_user tables store each object as a Gson string
 * beside its int id, so the hand-written methods serialize on insert and parse on read. The
 * Room-generated queries handle notifications, charms and file uploads directly. Feed profile
 * reads return Single or LiveData, so their query runs when subscribed or observed; the other
 * calls run on the caller's thread.
 */
package com.mingle.twine.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.google.gson.Gson;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.FileUploadData;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Room form of TwineDao. The user and feed profiles go through JSON rows; the other tables map
 * their entities directly.
 */
@Dao
public abstract class TwineRoomDao implements TwineDao {
    /**
     * One Gson is shared by every read and write, so stored JSON is parsed with the same settings
     * it was written with.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null on an empty table, which getCurrentUser turns into a null user.
     */
    @Query("SELECT json FROM user LIMIT 1")
    abstract String currentUserJson();

    @Query("DELETE FROM user")
    public abstract void clearUsers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insertUserRow(TwineRoomDatabase.UserRow row);

    @Override
    public User getCurrentUser() {
        String json = currentUserJson();
        return json == null ? null : GSON.fromJson(json, User.class);
    }

    /**
     * The table holds only the signed-in user: a new one replaces whoever was stored.
     */
    @Override
    @Transaction
    public long insertUser(User user) {
        // @Transaction makes the clear and the insert one unit, so a reader never sees the table
        // empty or holding two users between them.
        clearUsers();
        TwineRoomDatabase.UserRow row = new TwineRoomDatabase.UserRow();
        row.id = user.getId();
        row.json = GSON.toJson(user);
        return insertUserRow(row);
    }

    @Override
    @Query("SELECT COUNT(*) FROM notification")
    public abstract long countNotifications();

    @Override
    @Query("DELETE FROM notification")
    public abstract void clearAllNotifications();

    @Override
    @Query("DELETE FROM feed_user")
    public abstract void clearAllFeedUsers();

    @Query("SELECT json FROM feed_user")
    abstract List<String> allFeedUserJson();

    /**
     * There is no ORDER BY, so profiles come back in table order rather than in the order of ids,
     * and ids with no row are simply missing.
     */
    @Query("SELECT json FROM feed_user WHERE id IN (:ids)")
    abstract List<String> feedUserJsonByIds(List<String> ids);

    @Query("SELECT json FROM feed_user WHERE id = :id")
    abstract String feedUserJson(String id);

    @Query("SELECT json FROM feed_user WHERE id = :id")
    abstract LiveData<String> feedUserJsonLiveData(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insertFeedUserRows(List<TwineRoomDatabase.FeedUserRow> rows);

    @Query("DELETE FROM feed_user WHERE id = :id")
    abstract void deleteFeedUserRow(int id);

    @Override
    public Single<List<FeedUser>> getAllFeedUsers() {
        // fromCallable defers the query until subscription and runs it on the subscribing thread;
        // an empty table gives an empty list.
        return Single.fromCallable(() -> toFeedUsers(allFeedUserJson()));
    }

    @Override
    public Single<List<FeedUser>> getFeedUsersByIds(List<String> ids) {
        return Single.fromCallable(() -> toFeedUsers(feedUserJsonByIds(ids)));
    }

    @Override
    public FeedUser getFeedUserById(String userId) {
        String json = feedUserJson(userId);
        return json == null ? null : GSON.fromJson(json, FeedUser.class);
    }

    @Override
    public LiveData<FeedUser> getFeedUserLiveData(int id) {
        // Each change to that row is parsed again, and a deleted or absent row maps to null.
        return Transformations.map(feedUserJsonLiveData(id),
                json -> json == null ? null : GSON.fromJson(json, FeedUser.class));
    }

    @Override
    public List<Long> insertFeedUsers(List<? extends FeedUser> users) {
        List<TwineRoomDatabase.FeedUserRow> rows = new ArrayList<>();
        // REPLACE means a profile with an id already stored overwrites the whole JSON. The
        // returned row ids follow the order of the list, and an empty list inserts nothing.
        for (FeedUser user : users) {
            TwineRoomDatabase.FeedUserRow row = new TwineRoomDatabase.FeedUserRow();
            row.id = user.getId();
            row.json = GSON.toJson(user);
            rows.add(row);
        }
        return insertFeedUserRows(rows);
    }

    @Override
    public long insertFeedUser(FeedUser user) {
        List<FeedUser> users = new ArrayList<>();
        users.add(user);
        // Reuses the list path and takes its single row id.
        return insertFeedUsers(users).get(0);
    }

    @Override
    public void deleteFeedUser(FeedUser user) {
        // Deletes by id only, so the rest of the passed profile is ignored; an id with no row
        // changes nothing.
        deleteFeedUserRow(user.getId());
    }

    private static List<FeedUser> toFeedUsers(List<String> rows) {
        List<FeedUser> users = new ArrayList<>();
        for (String json : rows) {
            users.add(GSON.fromJson(json, FeedUser.class));
        }
        return users;
    }

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertFileUpload(FileUploadData upload);

    @Override
    @Delete
    public abstract void deleteFileUpload(FileUploadData upload);

    @Override
    @Query("SELECT * FROM file_upload")
    public abstract List<FileUploadData> getFileUploads();

    @Override
    @Query("SELECT * FROM charm WHERE id = :id")
    public abstract Charm getCharm(int id);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCharm(Charm charm);

    /**
     * REPLACE makes this an upsert: a charm whose id is not stored yet is inserted.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long updateCharm(Charm charm);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insertCharmList(List<Charm> charms);

    @Override
    public List<Long> insertCharms(List<? extends Charm> charms) {
        // Copied into an ArrayList because a List<? extends Charm> cannot be passed where the Room
        // method takes List<Charm>.
        return insertCharmList(new ArrayList<>(charms));
    }

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertNotification(Notification notification);

    @Override
    @Query("SELECT * FROM notification WHERE id = :id")
    public abstract Notification getNotificationById(long id);

    @Override
    @Query("SELECT * FROM notification ORDER BY createdAt DESC")
    public abstract List<Notification> getAllNotifications();

    /**
     * read = 0 selects the rows that markNotificationRead has not yet set to 1.
     */
    @Override
    @Query("SELECT * FROM notification WHERE read = 0 ORDER BY createdAt DESC")
    public abstract List<Notification> getUnreadNotifications();

    /**
     * Returns how many rows were deleted, 0 when the id is not stored.
     */
    @Override
    @Query("DELETE FROM notification WHERE id = :id")
    public abstract int deleteNotificationById(long id);

    @Override
    @Query("DELETE FROM notification WHERE id IN (:ids)")
    public abstract void deleteNotificationsByIds(List<Long> ids);

    /**
     * Only rows strictly older than cutoff go; a row created exactly at cutoff stays.
     */
    @Override
    @Query("DELETE FROM notification WHERE createdAt < :cutoff")
    public abstract void deleteOldNotifications(long cutoff);

    @Override
    @Query("UPDATE notification SET read = 1 WHERE id = :id")
    public abstract void markNotificationRead(long id);
}
