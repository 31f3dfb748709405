/*
 * Server reply to creating an inbox user; Gson fills inboxUserId from the inbox_user_id key.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {
    @SerializedName("inbox_user_id")
    private int inboxUserId;

    public CreateUserResponse(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }
}
