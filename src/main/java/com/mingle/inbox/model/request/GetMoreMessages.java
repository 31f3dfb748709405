/*
 * Builds the parameters for paging within a conversation: the shared user fields plus
 * conversation_id and last_message_id, each set through its own setter and each added
 * independently.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetMoreMessages extends BaseRequest {

    private static final String PARAM_CONVERSATION_ID = "conversation_id";
    private static final String PARAM_LAST_MESSAGE_ID = "last_message_id";

    @SerializedName(PARAM_CONVERSATION_ID)
    private String conversationId;

    @SerializedName(PARAM_LAST_MESSAGE_ID)
    private String lastMessageId;

    public GetMoreMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // Each key is checked on its own, so a single setter call still sends its key; for
        // example, conversation "42" with no last id yields the user keys plus conversation_id
        // alone.
        if (!TextUtils.isEmpty(conversationId)) {
            map.put(PARAM_CONVERSATION_ID, conversationId);
        }
        if (!TextUtils.isEmpty(lastMessageId)) {
            map.put(PARAM_LAST_MESSAGE_ID, lastMessageId);
        }
        return map;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

}
