/*
 * Gson-mapped model of one user photo holding three profile image URLs plus a name and a status
 * string. The static OrEmpty helpers accept a possibly null photo and always hand back a non-null
 * string, so callers can use the URL without null checks.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserPhoto extends UserMedia {
    @SerializedName("large_profile_url")
    private String largeProfileUrl;
    @SerializedName("medium_profile_url")
    private String mediumProfileUrl;
    @SerializedName("small_profile_url")
    private String smallProfileUrl;
    private String name;
    private String photo_status;

    /**
     * Returns "" both when photo is null and when its URL is null or empty, so a missing photo and
     * a missing URL look the same to callers.
     */
    public static String largeProfileUrlOrEmpty(UserPhoto photo) {
        return photo != null && !TextUtils.isEmpty(photo.getLargeProfileUrl())
                ? photo.getLargeProfileUrl()
                : "";
    }

    public static String mediumProfileUrlOrEmpty(UserPhoto photo) {
        return photo != null && !TextUtils.isEmpty(photo.getMediumProfileUrl())
                ? photo.getMediumProfileUrl()
                : "";
    }

    public static String smallProfileUrlOrEmpty(UserPhoto photo) {
        return photo != null && !TextUtils.isEmpty(photo.getSmallProfileUrl())
                ? photo.getSmallProfileUrl()
                : "";
    }

    public String getLargeProfileUrl() {
        return largeProfileUrl;
    }

    public String getMediumProfileUrl() {
        return mediumProfileUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhotoStatus() {
        return photo_status;
    }

    public String getSmallProfileUrl() {
        return smallProfileUrl;
    }

    public void setPhotoStatus(final String photoStatus) {
        this.photo_status = photoStatus;
    }

    public void setSmallProfileUrl(String smallProfileUrl) {
        this.smallProfileUrl = smallProfileUrl;
    }
}
