/*
 * Mutable event filled by setters with the text to show and the notification row id.
 * notificationId is a primitive long, so an id that was never set reads as zero rather than null.
 */
package com.mingle.twine.models.eventbus;

/** A new fan (a user who liked the signed-in user), shown as an in-app notification. */
public class NewFanNotificationEvent {
    private String message;
    private long notificationId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
}
