/*
 * Plain serializable holder of one user's boolean switches, all false by default. Most switches
 * have a matching getter and setter. dailyUnlockFans and ageVisible are read-only here. The five
 * notification switches use get-style readers rather than is-style ones.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * Notification and privacy switches of a user.
 */
public class UserSetting implements Serializable {
    private boolean hideFansPresence;
    private boolean soundNotification;
    private boolean likeNotification;
    private boolean matchNotification;
    private boolean messageNotification;
    private boolean emailNotification;
    private boolean limitMessageEnabled;
    private boolean dailyUnlockFilter;
    private boolean dailyUnlockFans;
    private boolean ageVisible;

    /** Only members with a verified photo may message this user. */
    public boolean isLimitMessageEnabled() {
        return limitMessageEnabled;
    }

    public void setLimitMessageEnabled(boolean limitMessageEnabled) {
        this.limitMessageEnabled = limitMessageEnabled;
    }

    public boolean isDailyUnlockFilter() {
        return dailyUnlockFilter;
    }

    public void setDailyUnlockFilter(boolean dailyUnlockFilter) {
        this.dailyUnlockFilter = dailyUnlockFilter;
    }

    /**
     * No setter pairs with this one or with isAgeVisible, so both keep whatever value the object
     * was filled with.
     */
    public boolean isDailyUnlockFans() {
        return dailyUnlockFans;
    }

    public boolean isAgeVisible() {
        return ageVisible;
    }

    public boolean isHideFansPresence() {
        return hideFansPresence;
    }

    public void setHideFansPresence(boolean hideFansPresence) {
        this.hideFansPresence = hideFansPresence;
    }

    /**
     * Each of the five notification switches below has its own get-style reader and a setter
     * taking value; changing one leaves the others as they are.
     */
    public boolean getSoundNotification() {
        return soundNotification;
    }

    public void setSoundNotification(boolean value) {
        this.soundNotification = value;
    }

    public boolean getLikeNotification() {
        return likeNotification;
    }

    public void setLikeNotification(boolean value) {
        this.likeNotification = value;
    }

    public boolean getMatchNotification() {
        return matchNotification;
    }

    public void setMatchNotification(boolean value) {
        this.matchNotification = value;
    }

    public boolean getMessageNotification() {
        return messageNotification;
    }

    public void setMessageNotification(boolean value) {
        this.messageNotification = value;
    }

    public boolean getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(boolean value) {
        this.emailNotification = value;
    }
}
