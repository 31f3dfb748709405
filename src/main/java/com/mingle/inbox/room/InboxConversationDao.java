/*
 * Room dao over inbox_conversation: inserts replace any row with the same id, and reads return
 * whole conversations.
 */
package com.mingle.inbox.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mingle.inbox.model.InboxConversation;

import java.util.List;

import io.reactivex.Single;

/**
 * Access to the inbox_conversation table; implemented by InboxConversationDaoImpl.
 */
@Dao
public interface InboxConversationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<InboxConversation> inboxConversations);

    @Query("Delete from inbox_conversation where id=?")
    void deleteById(int id);

    /**
     * Emits the whole table once per subscription; an empty table yields an empty list.
     */
    @Query("select * from inbox_conversation")
    Single<List<InboxConversation>> getAll();

    /**
     * Returns null when no row matches.
     */
    @Query("select * from inbox_conversation where id=?")
    InboxConversation getById(int id);

    /**
     * Returns the SQLite row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAndReturnId(InboxConversation inboxConversation);
}
