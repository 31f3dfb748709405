/*
 * Request for one conversation's messages that sends the shared user parameters plus
 * conversation_id, once setConversationId has given it a non-empty value.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetLatestMessages extends BaseRequest {

    private static final String PARAM_CONVERSATION_ID = "conversation_id";

    @SerializedName(PARAM_CONVERSATION_ID)
    private String conversationId;

    public GetLatestMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // A null or empty id omits the key, so the request then carries only the user fields.
        if (!TextUtils.isEmpty(conversationId)) {
            map.put(PARAM_CONVERSATION_ID, conversationId);
        }
        return map;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

}
