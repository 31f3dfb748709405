/*
 * Mutable result event filled through setters after construction. status is a plain string that
 * receivers compare against expected values. userId and inboxUserId are two separate ids, and
 * nothing here checks that they agree.
 */
package com.mingle.twine.models.eventbus;

/** The outcome of blocking a user (status block_user_success or block_user_failed). */
public class BlockUserEvent {
    private String status;
    private int userId;
    private int inboxUserId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }
}
