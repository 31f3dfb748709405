/*
 * Result of one older-messages request: the page of messages, plus a flag saying whether another
 * page request followed. Status and error come from the base class.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

/**
 * One page of older messages; "loading" is true when a further page was requested right away.
 */
public class InboxGetMoreMessageEvent extends InboxBaseEvent {
    private boolean loading;
    private ArrayList<InboxMessage> messages;

    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the flag that isLoading returns; there is no separate shouldFetchMore field.
     */
    public void setShouldFetchMore(boolean shouldFetchMore) {
        this.loading = shouldFetchMore;
    }

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<InboxMessage> messages) {
        this.messages = messages;
    }
}
