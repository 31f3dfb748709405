/*
 * Serves both as a Room row of the charm table and as a Gson object, where SerializedName sets the
 * JSON keys of the annotated fields. setUser fills the sender's details from a FeedUser,
 * hasIndicator derives the new mark from viewed, and isSameContent compares only what a list row
 * shows, so callers can tell whether a cached row needs redrawing.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A "hi" (charm) another user sent; the cached row keeps the sender's name, photo and the notes,
 * when it was sent and read, the coins it still rewards and how many his the sender sent.
 */
@Entity(tableName = "charm")
public class Charm {
    /**
     * The primary key is not generated, so it must be set before saving; a fresh object starts at
     * 0.
     */
    @PrimaryKey
    @NonNull
    private Integer id = 0;
    private String name;
    /**
     * Room names the column after the field, so this field name is also the column name.
     */
    private String profile_photo_url;
    private String notes;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    /**
     * Filled from the charmed_at key.
     */
    @SerializedName("charmed_at")
    private String createdAt;
    @SerializedName("read_at")
    private String readAt;
    @SerializedName("viewed")
    private boolean viewed;
    @SerializedName("reward_coins")
    private int rewardCoins;
    @SerializedName("charm_count")
    private int charmCount;

    @NonNull
    public Integer getId() {
        return id;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_photo_url() {
        return profile_photo_url;
    }

    public void setProfile_photo_url(String profile_photo_url) {
        this.profile_photo_url = profile_photo_url;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** The sender's name and photo, as the list shows them. */
    public String getUserName() {
        return name;
    }

    public String getAvatarUrl() {
        return profile_photo_url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /** Empty while the hi is unread. */
    public String getReadAt() {
        return readAt;
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(int charmCount) {
        this.charmCount = charmCount;
    }

    /** The "new" mark: the hi came after the member last looked at the list. */
    public boolean hasIndicator() {
        // True exactly while viewed is false.
        return !viewed;
    }

    /**
     * Takes the sender's name, photo and status from the user; with overwrite false only the
     * missing ones.
     */
    public void setUser(FeedUser user, boolean overwrite) {
        // userId is always replaced, even with overwrite false; only the name, photo and status
        // keep values they already have.
        userId = user.getId();
        // TextUtils.isEmpty treats null and an empty string alike: with overwrite false an empty
        // name is replaced and a non-empty one kept.
        if (overwrite || TextUtils.isEmpty(name)) {
            name = user.getName();
        }
        if (overwrite || TextUtils.isEmpty(profile_photo_url)) {
            profile_photo_url = user.getDisplayImageUrl();
        }
        if (overwrite || TextUtils.isEmpty(status)) {
            status = user.getUserStatus();
        }
    }

    /** True when a row showing the other would look the same. */
    public boolean isSameContent(Charm other) {
        // TextUtils.equals counts two nulls as equal; id, userId and notes are not compared, so a
        // change in notes alone still counts as the same content.
        return TextUtils.equals(name, other.name) && TextUtils.equals(profile_photo_url, other.profile_photo_url)
                && TextUtils.equals(message, other.message) && TextUtils.equals(status, other.status)
                && TextUtils.equals(createdAt, other.createdAt) && TextUtils.equals(readAt, other.readAt)
                && viewed == other.viewed && rewardCoins == other.rewardCoins && charmCount == other.charmCount;
    }
}
