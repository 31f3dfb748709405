/*
 * Common base of the network-result events: a status string, the failure cause when there is one,
 * and the conversation the call concerned. Subclasses add their own payload.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Outcome of an inbox server call: "success", "failed" or "null" (inbox not started).
 */
public class InboxBaseEvent {
    private String status;
    private Throwable error;
    /**
     * Stays 0 unless a setter fills it.
     */
    private int conversationId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
