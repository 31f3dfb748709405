/*
 * Thin wrapper over InboxConversationDao. Every call except loadConversations runs synchronously
 * on the caller's thread, which InboxDatabase permits even on the main thread.
 */
package com.mingle.inbox.repository;

import android.content.Context;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.room.InboxConversationDao;
import com.mingle.inbox.room.InboxDatabase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The conversation manager's local copy of the conversations, kept in the inbox Room database.
 * Saving a conversation replaces its whole row.
 */
class ConversationCache {
    private final InboxDatabase database;
    private final InboxConversationDao dao;

    ConversationCache(Context context) {
        database = InboxDatabase.getInstance(context);
        dao = database.conversationDao();
    }

    /**
     * Room's Single runs the query when subscribed and emits the full table once.
     */
    Single<List<InboxConversation>> loadConversations() {
        return dao.getAll();
    }

    /**
     * Returns null when no row has that id.
     */
    InboxConversation getConversation(int conversationId) {
        return dao.getById(conversationId);
    }

    void saveAll(ArrayList<InboxConversation> conversations) {
        dao.insertAll(conversations);
    }

    void save(InboxConversation conversation) {
        dao.insertAndReturnId(conversation);
    }

    /**
     * Uses the same replace-insert as save, so updating an absent conversation inserts it.
     */
    void update(InboxConversation conversation) {
        dao.insertAndReturnId(conversation);
    }

    void delete(int conversationId) {
        dao.deleteById(conversationId);
    }

    /**
     * Wipes every table in InboxDatabase, which here means all cached conversations.
     */
    void clear() {
        database.clearAllTables();
    }
}
