/*
 * Process-wide Room database, built lazily once and then shared. twineDao hands out the DAO that
 * all reads and writes go through. UserRow and FeedUserRow, declared inside, are the entities of
 * the two JSON tables.
 */
package com.mingle.twine.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FileUploadData;
import com.mingle.twine.models.Notification;

/**
 * The app's local database: the signed-in user, cached feed profiles, notifications, charms and
 * the media upload queue. The user and the feed profiles are kept whole as JSON, keyed by id.
 * Callers read it synchronously as well (the stored user is loaded on first use), so queries are
 * allowed on the main thread.
 */
@Database(entities = {TwineRoomDatabase.UserRow.class, TwineRoomDatabase.FeedUserRow.class,
        Notification.class, Charm.class, FileUploadData.class}, version = 1, exportSchema = false)
public abstract class TwineRoomDatabase extends RoomDatabase {
    // volatile, so a thread that skips the synchronized block still sees a fully built instance.
    private static volatile TwineRoomDatabase instance;

    public abstract TwineRoomDao twineDao();

    public static TwineRoomDatabase getInstance(Context context) {
        // Double-checked: the second test stops two threads that both saw null from each building
        // a database.
        if (instance == null) {
            synchronized (TwineRoomDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding on to an activity. A
                    // schema version change with no migration drops and recreates every table,
                    // losing the stored user and the cache.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            TwineRoomDatabase.class, "twine.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addCallback(new Callback() {
                                // Runs only when the database file is first created.
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // Message rows take their conversation id as key, so the
                                    // generated ids of the other rows start past every int id.
                                    db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)",
                                            new Object[]{"notification", Integer.MAX_VALUE});
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    @Entity(tableName = "user")
    public static class UserRow {
        @PrimaryKey
        public int id;
        @NonNull
        public String json = "";
    }

    @Entity(tableName = "feed_user")
    public static class FeedUserRow {
        @PrimaryKey
        public int id;
        @NonNull
        public String json = "";
    }
}
