/*
 * Holds only the conversation id and one flag; the message content is not carried.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * A message was added to a conversation. "Match message" marks a system notice (a message without
 * a sender), such as the one announcing a match.
 */
public class InboxMessageCreatedEvent {
    private int conversationId;
    private boolean matchMessage;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isMatchMessage() {
        return matchMessage;
    }

    /**
     * Stores the flag that isMatchMessage returns; pass true for a message without a sender.
     */
    public void setSender(boolean matchMessage) {
        this.matchMessage = matchMessage;
    }
}
