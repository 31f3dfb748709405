/*
 * A plain holder of a Giphy GIF's id and two addresses; InboxMessage.getStickerUrl hands out
 * originalUrl, not previewUrl.
 */
package com.mingle.inbox.model;

/**
 * The GIF a Giphy message shows, sent as giphy_content.
 */
public class InboxGiphyContent {
    private String id;
    private String originalUrl;
    private String previewUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
