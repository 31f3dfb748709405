/*
 * Immutable event holding the loaded ids as strings and a flag. The array is kept by reference, so
 * its contents can still change after posting.
 */
package com.mingle.twine.models.eventbus;

/**
 * The profiles of these user ids are loaded (or were fresh); forBlocking marks a load made for
 * the blocked list.
 */
public class LoadFeedUsersDoneEvent {
    private final String[] userIds;
    private final boolean forBlocking;

    public LoadFeedUsersDoneEvent(String[] userIds, boolean forBlocking) {
        this.userIds = userIds;
        this.forBlocking = forBlocking;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public boolean isForBlocking() {
        return forBlocking;
    }
}
