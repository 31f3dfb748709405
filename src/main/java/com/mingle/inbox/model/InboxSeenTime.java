/*
 * Records one participant's seen state for a conversation: who saw it, when (kept as the server's
 * text and never parsed here), and the id of the newest message that sighting reaches.
 */
package com.mingle.inbox.model;

/**
 * When a participant last saw a conversation, and the newest own message that this covers.
 */
public class InboxSeenTime {
    private int userId;
    private String seenAt;
    /**
     * Stays 0 unless it is filled in.
     */
    private long lastSeenMessageId;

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

    public long getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public void setLastSeenMessageId(long lastSeenMessageId) {
        this.lastSeenMessageId = lastSeenMessageId;
    }
}
