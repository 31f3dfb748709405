/*
 * Immutable event with one flag fixed at construction; receivers follow the latest value to know
 * whether a fetch is still running.
 */
package com.mingle.twine.models.eventbus;

/**
 * True while the location and its address are being fetched, false once that ends.
 */
public class FetchingLocationEvent {
    private final boolean fetching;

    public FetchingLocationEvent(boolean fetching) {
        this.fetching = fetching;
    }

    public boolean isFetching() {
        return fetching;
    }
}
