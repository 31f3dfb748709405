/*
 * Gson-mapped model of one user video: a full playback URL, a large thumbnail URL, a download id,
 * a name and a status that can be changed after parsing. Two static helpers turn a null video or
 * an empty URL into "".
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserVideo extends UserMedia {

    @SerializedName("full_url")
    private String fullUrl;
    @SerializedName("large_thumbnail_url")
    private String largeThumbnailUrl;
    @SerializedName("download_id")
    private int downloadId;
    private String name;
    @SerializedName("video_status")
    private String video_status;

    /**
     * Follows the same null-or-empty rule as fullUrlOrEmpty, so a non-null string is always
     * returned.
     */
    public static String largeThumbnailUrlOrEmpty(UserVideo userVideo) {
        return userVideo != null && !TextUtils.isEmpty(userVideo.getLargeThumbnailUrl())
                ? userVideo.getLargeThumbnailUrl()
                : "";
    }

    public static String fullUrlOrEmpty(UserVideo userVideo) {
        return userVideo != null && !TextUtils.isEmpty(userVideo.getFullUrl())
                ? userVideo.getFullUrl()
                : "";
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getLargeThumbnailUrl() {
        return largeThumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getVideoStatus() {
        return video_status;
    }

    public void setVideoStatus(final String videoStatus) {
        this.video_status = videoStatus;
    }
}
