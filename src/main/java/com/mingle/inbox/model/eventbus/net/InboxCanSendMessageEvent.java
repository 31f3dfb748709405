/*
 * Adds the target user id and the parsed server reply to the base status. A failure leaves the
 * response null and puts the cause in the base error field.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.response.CanSendMessageResponse;

/**
 * Answer to "may I message this user": the server's response, or the error.
 */
public class InboxCanSendMessageEvent extends InboxBaseEvent {
    private int userId;
    private CanSendMessageResponse response;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CanSendMessageResponse getResponse() {
        return response;
    }

    public void setResponse(CanSendMessageResponse response) {
        this.response = response;
    }

    /**
     * Alias of setError; getError returns what it stores.
     */
    public void setThrowable(Throwable throwable) {
        setError(throwable);
    }
}
