/*
 * Mutable result event filled by setters. Receivers compare the status string and read userId,
 * which is zero when it was never set.
 */
package com.mingle.twine.models.eventbus;

/** The outcome of unblocking a user (status unblock_user_success or unblock_user_failed). */
public class UnblockUserEvent {
    private String status;
    private int userId;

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
}
