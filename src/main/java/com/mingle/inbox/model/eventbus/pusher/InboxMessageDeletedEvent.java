/*
 * Names the removed message by conversation id and a long message id; the message itself is not
 * carried.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * Realtime: a message was deleted from a conversation.
 */
public class InboxMessageDeletedEvent {
    private int conversationId;
    /**
     * A long, matching InboxSeenTime's last-seen message id.
     */
    private long messageId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
