/*
 * Event for a new match whose profile fields are fixed at construction, while the stored row id,
 * the two inbox ids and the message are filled in later through setters. Receivers can check
 * getNotificationId for null to tell whether a row id has been attached yet. The inbox ids stay
 * zero and the message stays null until they are set.
 */
package com.mingle.twine.models.eventbus;

/**
 * A new match waiting for its match message; once stored, it carries the notification row id.
 */
public class NewMatchedNotificationEvent {
    private final int targetUserId;
    private final int userId;
    private final String photoUrl;
    private final String name;
    private final int age;
    private final String location;
    /**
     * Boxed so that null can mean no row yet; a primitive would make an unsaved event look like
     * row zero.
     */
    private Long notificationId;

    public NewMatchedNotificationEvent(int targetUserId, int userId, String photoUrl, String name,
                                       int age, String location) {
        this.targetUserId = targetUserId;
        this.userId = userId;
        this.photoUrl = photoUrl;
        this.name = name;
        this.age = age;
        this.location = location;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    private int inboxUserId;
    private int matchedInboxUserId;
    private String message;

    /** The other side of the match: the user the match was made with. */
    public int getMatchedUserId() {
        // Returns targetUserId, not userId, while getUserId returns the other id; pick the getter
        // that matches the id you need.
        return targetUserId;
    }

    /**
     * Alias of getPhotoUrl over the same field.
     */
    public String getAvatarUrl() {
        return photoUrl;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }

    public int getMatchedInboxUserId() {
        return matchedInboxUserId;
    }

    public void setMatchedInboxUserId(int matchedInboxUserId) {
        this.matchedInboxUserId = matchedInboxUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
