/*
 * Immutable event naming a new match by user id and the photo to show; both values are fixed at
 * construction.
 */
package com.mingle.twine.models.eventbus;

public class NewMatchEvent {
    private final int userId;
    private final String photoUrl;

    public NewMatchEvent(int userId, String photoUrl) {
        this.userId = userId;
        this.photoUrl = photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
