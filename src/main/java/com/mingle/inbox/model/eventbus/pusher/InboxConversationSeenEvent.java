/*
 * Carries the conversation, the viewer's user id and the seen time as raw text. Unlike
 * InboxSeenTime, it has no last-seen message id.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * Realtime: a participant saw a conversation.
 */
public class InboxConversationSeenEvent {
    private int conversationId;
    private int userId;
    /**
     * Kept as received text; nothing here parses it.
     */
    private String seenAt;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }
}
