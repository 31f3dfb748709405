/*
 * Photo message request that fixes message_type to "photos" and holds the attached photo info
 * beside the serialized fields.
 */
package com.mingle.inbox.model.request.message;

import com.mingle.inbox.model.InboxPhotoInfo;

import java.util.List;

public class SendMessagePhoto extends SendMessageBase {

    /**
     * Transient, so Gson leaves the photo info out of the JSON body.
     */
    private final transient InboxPhotoInfo attachedPhoto;

    public SendMessagePhoto(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, InboxPhotoInfo attachedPhoto) {
        super(userId, userIdentity, languagePreference, userIds, flashDuration, "photos");
        this.attachedPhoto = attachedPhoto;
    }

    /**
     * Same as the constructor above, but with an existing conversation id.
     */
    public SendMessagePhoto(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, InboxPhotoInfo attachedPhoto) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, "photos");
        this.attachedPhoto = attachedPhoto;
    }

}
