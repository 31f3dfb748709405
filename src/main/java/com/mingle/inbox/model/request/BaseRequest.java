/*
 * Carries the user fields every inbox request sends, both as Gson-named fields for a JSON body and
 * as a key-value map from toParameterMap. Subclasses call that method first and add their own
 * keys, and the same constants name both forms.
 */
package com.mingle.inbox.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_USER_IDENTITY = "user_identity";
    private static final String PARAM_LANGUAGE_PREFERENCE = "language_preference";
    private static final String PARAM_NEW_VERSION_PUSHER = "new_version_pusher";

    @SerializedName(PARAM_USER_ID)
    protected int userId;

    @SerializedName(PARAM_USER_IDENTITY)
    protected String userIdentity;

    @SerializedName(PARAM_LANGUAGE_PREFERENCE)
    protected String languagePreference;

    @SerializedName(PARAM_NEW_VERSION_PUSHER)
    protected final boolean newVersionPusher = true;

    public BaseRequest(int userId, String userIdentity, String languagePreference) {
        this.userId = userId;
        this.userIdentity = userIdentity;
        this.languagePreference = languagePreference;
    }

    public Map<String, Object> toParameterMap() {
        // A new map is built on each call, and a null identity or language is stored as a null
        // entry rather than left out.
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_USER_ID, userId);
        map.put(PARAM_USER_IDENTITY, userIdentity);
        map.put(PARAM_LANGUAGE_PREFERENCE, languagePreference);
        map.put(PARAM_NEW_VERSION_PUSHER, true);
        return map;
    }

}
