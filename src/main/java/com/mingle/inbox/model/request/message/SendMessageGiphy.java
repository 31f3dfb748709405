/*
 * Giphy message request that sets message_type to "giphy" and serializes the chosen content object
 * under giphy_content.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxGiphyContent;

import java.util.List;

public class SendMessageGiphy extends SendMessageBase {

    /**
     * Not transient, unlike the media fields in the photo, audio and video requests, so Gson
     * writes it into the JSON body.
     */
    @SerializedName("giphy_content")
    private final InboxGiphyContent giphyContent;

    public SendMessageGiphy(int userId, String userIdentity, String languagePreference, List<Integer> userIds, int flashDuration, InboxGiphyContent giphyContent) {
        super(userId, userIdentity, languagePreference, userIds, flashDuration, "giphy");
        this.giphyContent = giphyContent;
    }

    /**
     * Variant for an existing conversation, which passes its id through to the base.
     */
    public SendMessageGiphy(int userId, String userIdentity, String languagePreference, int conversationId, List<Integer> userIds, int flashDuration, InboxGiphyContent giphyContent) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, "giphy");
        this.giphyContent = giphyContent;
    }

}
