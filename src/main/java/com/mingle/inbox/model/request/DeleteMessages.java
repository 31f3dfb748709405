/*
 * Request that adds an optional last-deleted message id to the shared user parameters; the id is
 * sent only once setLastDeletedMessageId has given it a non-empty string.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DeleteMessages extends BaseRequest {

    private static final String PARAM_LAST_DELETED_MESSAGE_ID = "last_deleted_message_id";

    @SerializedName(PARAM_LAST_DELETED_MESSAGE_ID)
    private String lastDeletedMessageId;

    public DeleteMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // TextUtils.isEmpty is true for null and for "", so an unset or blank id leaves the key
        // out of the map entirely.
        if (!TextUtils.isEmpty(lastDeletedMessageId)) {
            map.put(PARAM_LAST_DELETED_MESSAGE_ID, lastDeletedMessageId);
        }
        return map;
    }

    public void setLastDeletedMessageId(String lastDeletedMessageId) {
        this.lastDeletedMessageId = lastDeletedMessageId;
    }

}
