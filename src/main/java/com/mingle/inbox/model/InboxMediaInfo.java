/*
 * Holds a server url and a thumbnail url for a message's video or audio, plus two playback values
 * kept only on the device.
 */
package com.mingle.inbox.model;

/**
 * An uploaded video or audio file of a message.
 */
public class InboxMediaInfo {
    private String url;
    private String thumbnailUrl;
    /**
     * transient, so JSON reading and writing skip progress and playedPosition, and they are 0 in
     * every parsed object.
     */
    private transient int progress;
    private transient int playedPosition;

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

    /** Playback progress (0-100) of a voice message on this device. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPlayedPosition() {
        return playedPosition;
    }

    public void setPlayedPosition(int playedPosition) {
        this.playedPosition = playedPosition;
    }
}
