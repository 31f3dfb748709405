package com.mingle.twine.models.eventbus;

/** Result of a block request for a user; status is block_user_success or block_user_failed. */
public class BlockUserEvent {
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
