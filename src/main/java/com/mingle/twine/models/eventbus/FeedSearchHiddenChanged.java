/*
 * Immutable event with the saved hidden flag, set once in the constructor and read through
 * isHidden.
 */
package com.mingle.twine.models.eventbus;

/**
 * The server saved whether the signed-in user is hidden from feed search.
 */
public class FeedSearchHiddenChanged {
    private final boolean hidden;

    public FeedSearchHiddenChanged(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
