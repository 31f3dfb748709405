/*
 * Serializable server settings with no setters, so every value comes from how the object is
 * filled. The ad hour and page counts default to zero and the flags to false. getCosts never
 * returns null: when costs is missing it hands back a fresh Costs whose two costs are zero.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/** The user's "settings" from the server: what a hi and a remind cost, and when ads show. */
public class UserSettings implements Serializable {
    private Costs costs;
    private boolean bannerEnabled;
    private int bannerDelayHours;
    private boolean interstitialEnabled;
    private boolean enterToSend;
    private int interstitialDelayHours;
    private int interstitialIntervalHours;
    private int interstitialMinPages;

    public Costs getCosts() {
        // While the field is null, each call builds a new Costs, so getCosts().getCharmCost()
        // gives 0 and two calls do not return the same object.
        return costs != null ? costs : new Costs();
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public int getBannerDelayHours() {
        return bannerDelayHours;
    }

    /** The keyboard's enter key sends a chat message. */
    public boolean isEnterToSend() {
        return enterToSend;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public int getInterstitialDelayHours() {
        return interstitialDelayHours;
    }

    public int getInterstitialIntervalHours() {
        return interstitialIntervalHours;
    }

    public int getInterstitialMinPages() {
        return interstitialMinPages;
    }

    /** Coins taken for a hi (charm) and for a remind. */
    public static class Costs implements Serializable {
        private int charmCost;
        private int remindCost;

        public int getCharmCost() {
            return charmCost;
        }

        public int getRemindCost() {
            return remindCost;
        }
    }
}
