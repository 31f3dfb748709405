/*
 * Video message request that fixes message_type to "video" and keeps the attached media info with
 * the request.
 */
package com.mingle.inbox.model.request.message;

import com.mingle.inbox.model.InboxMediaInfo;

import java.util.List;

public class SendMessageVideo extends SendMessageBase {

    /**
     * Transient, so Gson omits the video info from the JSON body.
     */
    private final transient InboxMediaInfo attachedVideo;

    public SendMessageVideo(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, InboxMediaInfo attachedVideo) {
        super(userId, userIdentity, languagePreference, userIds, flashDuration, "video");
        this.attachedVideo = attachedVideo;
    }

    /**
     * Overload that carries an existing conversation id instead of the base default 0.
     */
    public SendMessageVideo(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, InboxMediaInfo attachedVideo) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, "video");
        this.attachedVideo = attachedVideo;
    }

}
