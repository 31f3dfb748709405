/*
 * Adds two ids to the base status and error, each stored through a setter whose name differs from
 * its getter.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Outcome of leaving a conversation. When the leave was asked for by user (leave and block), it
 * carries the app user id and the inbox user id given; both are 0 for a leave by conversation id.
 */
public class InboxLeaveConversationEvent extends InboxBaseEvent {
    private int userId;
    private int inboxUserId;

    public int getUserId() {
        return userId;
    }

    /**
     * Stores the value that getUserId returns.
     */
    public void setReplacedByInboxUserId(int userId) {
        this.userId = userId;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    /**
     * Stores the value that getInboxUserId returns.
     */
    public void setConversationByInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }
}
