/*
 * Remembers per activity whether the user has acted there, and combines that flag with the ad
 * SDK's interstitial-loaded state.
 */
package com.mingle.twine.api;

import android.app.Activity;

import com.appodeal.ads.Appodeal;

import java.util.WeakHashMap;

/**
 * Decides when an interstitial may follow a user's action: only after the user has interacted on
 * that screen (a hi or a like) and once the ad SDK has an interstitial ready.
 */
public final class InterstitialTracker {
    private static final InterstitialTracker INSTANCE = new InterstitialTracker();
    /**
     * Weak keys let the map drop an activity once nothing else refers to it. An activity never
     * marked reads as false.
     */
    private final WeakHashMap<Activity, Boolean> interacted = new WeakHashMap<>();

    private InterstitialTracker() {
    }

    public static InterstitialTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInteracted(Activity activity, boolean value) {
        interacted.put(activity, value);
    }

    public synchronized boolean shouldShowAd(Activity activity) {
        return Boolean.TRUE.equals(interacted.get(activity)) && Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }
}
