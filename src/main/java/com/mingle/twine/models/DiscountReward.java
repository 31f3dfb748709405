/*
 * Holds a discount with its type, percent and expiry, plus the date and validity days the
 * random-reward notice uses; getPercentage and getPercent return the same field.
 */
package com.mingle.twine.models;

import com.mingle.global.http.date.DateUtils;

import java.io.Serializable;

/**
 * A discount granted to the user; rewardType "random_reward" marks the random-reward offer.
 */
public class DiscountReward implements Serializable {
    private String rewardType;
    private String type;
    private int percent;
    private String description;
    private String expiredAt;

    /** What the discount gives, as the server words it. */
    public String getDescription() {
        return description;
    }

    /** Not expired yet; a discount without an end date does not expire. */
    public boolean isActive() {
        // expiredAt is read in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ; when it is null the result
        // is true whatever end holds, and otherwise an end an hour ahead of now gives true.
        long end = DateUtils.parseMillis(expiredAt, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return expiredAt == null || end > System.currentTimeMillis();
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getType() {
        return type;
    }

    public int getPercent() {
        return percent;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    /** When the reward was granted, as the random-reward notice shows it. */
    private String date;
    /** Days the reward stays valid. */
    private int expDays;

    public String getDate() {
        return date;
    }

    public int getPercentage() {
        return percent;
    }

    public int getExpDays() {
        return expDays;
    }
}
