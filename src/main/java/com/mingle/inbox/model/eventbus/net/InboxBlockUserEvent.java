/*
 * Result of blocking a user; it adds the id of that user to the base status and error.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxBlockUserEvent extends InboxBaseEvent {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
