/*
 * Hands a list of feed users to receivers. The list is kept and returned by reference, so changes
 * made by the poster or by a receiver show through to all of them.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FeedUser;

import java.util.ArrayList;

public class FeedUserLoadedEvent {
    private final ArrayList<FeedUser> feedUsers;

    public FeedUserLoadedEvent(ArrayList<FeedUser> feedUsers) {
        this.feedUsers = feedUsers;
    }

    public ArrayList<FeedUser> getFeedUsers() {
        return feedUsers;
    }
}
