/*
 * Adds an optional last_message_created_at entry to the shared user parameters, only when that
 * value is non-empty.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetAllOlderConversations extends BaseRequest {

    private static final String PARAM_LAST_MESSAGE_CREATED_AT = "last_message_created_at";

    @SerializedName(PARAM_LAST_MESSAGE_CREATED_AT)
    private String lastMessageCreatedAt;

    /**
     * Passes user id 0 and a null identity and language, so the base map holds those values unless
     * a subclass assigns the protected fields.
     */
    protected GetAllOlderConversations() {
        super(0, null, null);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        if (!TextUtils.isEmpty(lastMessageCreatedAt)) {
            map.put(PARAM_LAST_MESSAGE_CREATED_AT, lastMessageCreatedAt);
        }
        return map;
    }

}
