/*
 * Request that sends the shared user parameters plus latest_message_id, which is set through
 * setLatestMessageId and included only when non-empty.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetNewConversations extends BaseRequest {

    private static final String PARAM_LATEST_MESSAGE_ID = "latest_message_id";

    @SerializedName(PARAM_LATEST_MESSAGE_ID)
    private String latestMessageId;

    public GetNewConversations(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // Null or empty leaves the key out rather than sending a blank value, so the map then
        // holds only the base request's four entries.
        if (!TextUtils.isEmpty(latestMessageId)) {
            map.put(PARAM_LATEST_MESSAGE_ID, latestMessageId);
        }
        return map;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

}
