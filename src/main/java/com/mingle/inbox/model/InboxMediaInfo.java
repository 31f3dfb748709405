package com.mingle.inbox.model;

/**
 * An uploaded video or audio file of a message.
 */
public class InboxMediaInfo {
    private String url;
    private String thumbnailUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
