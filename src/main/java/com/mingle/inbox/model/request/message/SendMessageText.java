/*
 * Text message request that sets message_type to "text" and sends the message string under
 * content.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendMessageText extends SendMessageBase {

    /**
     * Final and set once by either constructor; a null content is stored as given, with no check.
     */
    @SerializedName("content")
    private final String content;

    public SendMessageText(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, String content) {
        super(userId, userIdentity, languagePreference, userIds, flashDuration, "text");
        this.content = content;
    }

    /**
     * Use this overload when the conversation already exists, so its id replaces the base default
     * 0.
     */
    public SendMessageText(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, String content) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, "text");
        this.content = content;
    }

}
