/*
 * Request that sends a new viewed count alongside the shared user parameters; the count is held
 * and sent as a string, not a number.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UpdateConversationViewedCount extends BaseRequest {

    private static final String PARAM_NEW_VIEWED_COUNT = "new_viewed_count";

    @SerializedName(PARAM_NEW_VIEWED_COUNT)
    private String newViewedCount;

    public UpdateConversationViewedCount(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    @Override
    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = super.toParameterMap();
        // Null or an empty string omits the key, so a count such as "5" must be set before it
        // reaches the map.
        if (!TextUtils.isEmpty(newViewedCount)) {
            map.put(PARAM_NEW_VIEWED_COUNT, newViewedCount);
        }
        return map;
    }

    public void setNewViewedCount(String newViewedCount) {
        this.newViewedCount = newViewedCount;
    }

}
