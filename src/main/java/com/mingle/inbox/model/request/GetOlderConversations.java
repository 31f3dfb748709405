/*
 * Request built from real user values that adds an optional last_message_created_at string to the
 * shared parameters; the string is passed through as given, with no parsing or format check.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetOlderConversations extends BaseRequest {

    private static final String PARAM_LAST_MESSAGE_CREATED_AT = "last_message_created_at";

    @SerializedName(PARAM_LAST_MESSAGE_CREATED_AT)
    private String lastMessageCreatedAt;

    public GetOlderConversations(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // An unset or empty value leaves the key out, so the request then sends only the four base
        // entries.
        if (!TextUtils.isEmpty(lastMessageCreatedAt)) {
            map.put(PARAM_LAST_MESSAGE_CREATED_AT, lastMessageCreatedAt);
        }
        return map;
    }

    public void setLastMessageCreatedAt(String lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

}
