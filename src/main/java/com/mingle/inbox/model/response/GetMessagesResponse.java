/*
 * Gson target for a message-list reply: the messages array and the seen_timestamp array are read
 * into two lists that are exposed only through getters.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;

import java.util.ArrayList;

public class GetMessagesResponse {

    @SerializedName("messages") private ArrayList<InboxMessage> messages;
    @SerializedName("seen_timestamp")private ArrayList<InboxSeenTime> seenTimestamp;

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }
    /**
     * Null when the reply has no seen_timestamp array.
     */
    public ArrayList<InboxSeenTime> getSeenTimes() {
        return seenTimestamp;
    }

}
