/*
 * Mutable result event filled through setters. status is a plain string, and conversationId
 * defaults to zero, so a receiver sees zero if the poster never set it.
 */
package com.mingle.twine.models.eventbus;

/** The outcome of leaving a conversation (status leave_conversation_success or leave_conversation_failed). */
public class LeaveConversationEvent {
    private String status;
    private int conversationId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
