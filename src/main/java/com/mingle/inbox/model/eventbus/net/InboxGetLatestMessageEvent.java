/*
 * Result of fetching a conversation's newest messages.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * "Loading" is true when a further page of older messages was requested right away.
 */
public class InboxGetLatestMessageEvent extends InboxBaseEvent {
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    /**
     * Writes the same flag that isLoading reads; the two names describe one field.
     */
    public void setShouldFetchMore(boolean shouldFetchMore) {
        this.loading = shouldFetchMore;
    }
}
