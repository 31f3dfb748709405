/*
 * Request to change a conversation's status, built on BaseRequest's user and language parameters.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UpdateConversationStatus extends BaseRequest {

    private static final String PARAM_STATUS = "status";

    @SerializedName(PARAM_STATUS)
    private String status;

    public UpdateConversationStatus(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        if (!TextUtils.isEmpty(status)) {
            map.put(PARAM_STATUS, status);
        }
        return map;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
