/*
 * Audio message request that fixes message_type to "audio" and keeps the attached media info on
 * the object.
 */
package com.mingle.inbox.model.request.message;

import com.mingle.inbox.model.InboxMediaInfo;

import java.util.List;

public class SendMessageAudio extends SendMessageBase {

    /**
     * Transient, so Gson's default serialization leaves the attached media out of the JSON body.
     */
    private final transient InboxMediaInfo attachedAudio;

    public SendMessageAudio(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, InboxMediaInfo attachedAudio) {
        super(userId, userIdentity, languagePreference, userIds, flashDuration, "audio");
        this.attachedAudio = attachedAudio;
    }

    /**
     * Overload that also names an existing conversation id, which the base stores in place of its
     * default 0.
     */
    public SendMessageAudio(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, InboxMediaInfo attachedAudio) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, "audio");
        this.attachedAudio = attachedAudio;
    }

}
