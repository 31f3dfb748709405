/*
 * Mutable event filled entirely through setters: the sender's id, the text, two image urls and the
 * stored notification row id. avatarUrl and photoUrl are separate fields with nothing tying them
 * together, so either may be null while the other is set. notificationId is a primitive long and
 * reads zero when never set.
 */
package com.mingle.twine.models.eventbus;

/** A hi received from another user, shown as an in-app notification. */
public class ReceivedHiEvent {
    private int userId;
    private String message;
    private String avatarUrl;
    private String photoUrl;
    private long notificationId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
}
