/*
 * A model of a chat message mapped from the server's JSON by @SerializedName, plus device-side
 * fields for sending and reading state. Alongside getters and setters, it derives flags from
 * flashDuration and mediaType, picks a media address from the photo, video and audio info, and
 * turns createdAt into milliseconds. The last group of methods are aliases of other getters and
 * return the same objects.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * One chat message. {@code flashDuration} (read through getType()) is the flash duration in seconds
 * (0 for a normal message); {@code mediaType} (set through setType(String)) is the server's
 * message_type ("text", "giphy", "photos", "video", "audio").
 * The three paths are local files still to be uploaded.
 */
public class InboxMessage {
    public static final int STATUS_FAILED = -1;

    /**
     * InboxConversation.getNewViewedCount skips messages whose id is 0.
     */
    private long id;
    private int conversationId;
    /**
     * InboxConversation.isMatched looks only at messages whose sender is null.
     */
    private InboxUser sender;
    private String createdAt;
    /**
     * The JSON key is content, and getText, setText and getContent all use this field.
     */
    @SerializedName("content")
    private String text;
    @SerializedName("flash_duration")
    private int flashDuration;
    /**
     * This class has no setter for it, so it stays as parsed and may be null.
     */
    private List<Integer> recipientIds;
    @SerializedName("photo")
    private InboxPhotoInfo photoInfo;
    @SerializedName("video")
    private InboxMediaInfo videoInfo;
    @SerializedName("audio")
    private InboxMediaInfo audioInfo;
    private InboxGiphyContent giphyContent;
    @SerializedName("message_type")
    private String mediaType;
    /** Above 0 once the server has confirmed the message; STATUS_FAILED when sending failed. */
    private int status;
    private String photoPath;
    private String videoPath;
    private String audioPath;
    private boolean local;
    private boolean seen;
    private long seenAt;
    /**
     * Kept apart from sender; nothing in this class keeps it equal to sender's id.
     */
    private int senderId;
    private int audioDuration;
    private String videoThumbnail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public InboxUser getSender() {
        return sender;
    }

    public void setSender(InboxUser sender) {
        this.sender = sender;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * getMediaType, not this method, returns message_type.
     */
    public int getType() {
        return flashDuration;
    }

    public void setFlashDuration(int flashDuration) {
        this.flashDuration = flashDuration;
    }

    public List<Integer> getRecipientIds() {
        return recipientIds;
    }

    public InboxPhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(InboxPhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public InboxMediaInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(InboxMediaInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public InboxMediaInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(InboxMediaInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public InboxGiphyContent getGiphyContent() {
        return giphyContent;
    }

    public void setGiphyContent(InboxGiphyContent giphyContent) {
        this.giphyContent = giphyContent;
    }

    /**
     * The raw message_type text; isMeetMessage compares it ignoring case.
     */
    public String getMediaType() {
        return mediaType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * True for a message made on this device that the server has not stored yet.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Whether, and when (epoch ms), the user read this message on this device.
     */
    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public long getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(long seenAt) {
        this.seenAt = seenAt;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /**
     * Writes mediaType, the value getMediaType returns, not the one getType returns.
     */
    public void setType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    /** A flash message, deleted once seen. */
    public boolean isAutoDelete() {
        // Any positive duration counts; 0 and negative values do not.
        return flashDuration > 0;
    }

    public boolean isMeetMessage() {
        return "meet".equalsIgnoreCase(mediaType);
    }

    /** The photo's, else the video's, else the audio's address. */
    public String getMediaUrl() {
        // Photo info with a null url is passed over, so if the photo has no url but the video has
        // one, the video's url is returned. The result is null when all three are missing.
        if (photoInfo != null && photoInfo.getUrl() != null) {
            return photoInfo.getUrl();
        }
        if (videoInfo != null && videoInfo.getUrl() != null) {
            return videoInfo.getUrl();
        }
        return audioInfo != null ? audioInfo.getUrl() : null;
    }

    /** createdAt in milliseconds, 0 when it is missing or unreadable. */
    public long getTimestamp() {
        return toMillis(createdAt);
    }

    /** A server time ("yyyy-MM-dd'T'HH:mm:ssXXX") in milliseconds, 0 when missing or unreadable. */
    public static long toMillis(String time) {
        // The XXX pattern accepts offsets such as +07:00 and the letter Z. A new formatter is
        // built on each call, and 0 serves both as the epoch and as the failure value.
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // parse reads from the start of the text and can return a date without using trailing
            // characters.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The names TwineBaseActivity's message pop-up reads. */
    public String getContent() {
        return getText();
    }

    public String getStickerUrl() {
        // Gives the full GIF address, not previewUrl, and null when there is no giphy content.
        return getGiphyContent() == null ? null : getGiphyContent().getOriginalUrl();
    }

    public String getAttachmentUrl() {
        // Photo only; unlike getMediaUrl, this never falls back to the video or audio address.
        return getPhotoInfo() == null ? null : getPhotoInfo().getUrl();
    }

    public String getLocalPhotoPath() {
        return getPhotoPath();
    }

    public InboxPhotoInfo getPhoto() {
        // These aliases return the same objects as their getters, so a change through one is seen
        // through the other.
        return getPhotoInfo();
    }

    public InboxMediaInfo getAudio() {
        return getAudioInfo();
    }

    public InboxMediaInfo getVideo() {
        return getVideoInfo();
    }
}
