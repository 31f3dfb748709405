/*
 * Adds the parsed create-user reply to the base status and error. The inbox user id is read
 * through getResponse().getInboxUserId(), which needs a non-null response.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.response.CreateUserResponse;

/**
 * Outcome of creating the signed-in user's inbox account; on success it carries the inbox user id.
 */
public class InboxCreateUserEvent extends InboxBaseEvent {
    private CreateUserResponse response;

    public CreateUserResponse getResponse() {
        return response;
    }

    public void setResponse(CreateUserResponse response) {
        this.response = response;
    }
}
