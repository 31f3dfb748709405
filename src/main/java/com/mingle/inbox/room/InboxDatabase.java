/*
 * A single process-wide Room database, created lazily on the first getInstance call.
 */
package com.mingle.inbox.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The inbox's local store: one table of conversations (schema version 2). The implementation is
 * the checked-in InboxDatabase_Impl, so this class carries no @Database annotation and Room's
 * annotation processor does not generate it a second time.
 */
public abstract class InboxDatabase extends RoomDatabase {
    private static final String NAME = "inbox_conversations.db";
    private static volatile InboxDatabase instance;

    public abstract InboxConversationDao conversationDao();

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from building two instances.
     */
    public static InboxDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (InboxDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity. A
                    // schema change without a migration drops and rebuilds the table, losing the
                    // cached conversations.
                    instance = Room.databaseBuilder(context.getApplicationContext(), InboxDatabase.class, NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
