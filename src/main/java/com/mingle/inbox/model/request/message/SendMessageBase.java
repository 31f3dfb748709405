/*
 * Shared base for send-message requests. It adds conversation id, message type, flash duration,
 * recipient ids and a remind-user flag to the user fields, and each subclass fixes the message
 * type string through the constructor. The two constructors differ only in whether a conversation
 * id is supplied.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.request.BaseRequest;

import java.util.List;

public abstract class SendMessageBase extends BaseRequest {

    public static final String DEFAULT_AUDIO_EXTENSION = "m4a";

    public static final String PARAM_FILE_TYPE = "filetype";
    public static final String PARAM_FILE = "file";
    public static final String PARAM_FILE_SIZE = "filesize";

    @SerializedName("conversation_id")
    private int conversationId;

    @SerializedName("message_type")
    private final String messageType;

    @SerializedName("flash_duration")
    private int flashDuration;

    @SerializedName("user_ids")
    private List<Integer> userIds;

    /**
     * Defaults to true and has no setter here, so every send request carries it as true.
     */
    @SerializedName("support_remind_user")
    private boolean supportRemindUser = true;

    /**
     * Without a conversation id the int field keeps its default 0, and the JSON then carries that
     * 0.
     */
    public SendMessageBase(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, String messageType) {
        super(userId, userIdentity, languagePreference);
        this.userIds = userIds;
        this.flashDuration = flashDuration;
        this.messageType = messageType;
    }

    public SendMessageBase(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, String messageType) {
        super(userId, userIdentity, languagePreference);
        this.conversationId = conversationId;
        this.userIds = userIds;
        this.flashDuration = flashDuration;
        this.messageType = messageType;
    }

}
