/*
 * Keeps one on/off switch and a weak reference to the last attached activity. It asks the Appodeal
 * SDK to cache native ads only when the switch is on and that activity still exists. Lists read
 * their ad spacing from Placement: MEET puts an ad after every 6 rows, and INBOX_CHAT and HI_TAB
 * after every 4. Native ads count as enabled only when the switch is on and the SDK has native ads
 * initialised.
 */
package com.mingle.twine.utils;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Native ads in the lists: on when a screen enables it and the ad SDK is running; loads them for
 * the screen attached last.
 */
public final class AdConfigManager {
    /** The one instance, as the Kotlin callers name it. */
    public static final AdConfigManager instance = new AdConfigManager();
    private boolean enabled;
    /**
     * Held weakly so the manager keeps no finished activity alive; release() empties it.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    public static boolean isSupported() {
        return Appodeal.isInitialized(Appodeal.NATIVE);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void loadAds() {
        Activity current = activity.get();
        // Without the switch on and a live activity, nothing is cached.
        if (enabled && current != null) {
            Appodeal.cache(current, Appodeal.NATIVE);
        }
    }

    /** The lists that show native ads. */
    public enum Placement {
        MEET(6), INBOX_CHAT(4), HI_TAB(4);

        final int interval;

        Placement(int interval) {
            this.interval = interval;
        }
    }

    /** Where a list puts its native ads: one after every interval rows. */
    public static final class PlacementConfig {
        public final int interval;

        PlacementConfig(int interval) {
            this.interval = interval;
        }
    }

    public static boolean isNativeAdsEnabled() {
        return instance.enabled && isSupported();
    }

    public static int getAdInterval(Placement placement) {
        return placement.interval;
    }

    public PlacementConfig getPlacementConfig(Placement placement) {
        return new PlacementConfig(placement.interval);
    }

    /** The native ads loaded for the list. */
    public List<NativeAd> getNativeAds(Placement placement) {
        // Asks the SDK for up to 2 loaded native ads, whatever the placement.
        return Appodeal.getNativeAds(2);
    }

    /** Whether a screen turned the native ads on. */
    public static boolean isEnabled() {
        return instance.enabled;
    }

    /** Caches native ads ahead for the list a tab is about to show. */
    public void prepareAds(int count, Placement placement) {
        // Goes through loadAds, so the same switch and activity rules apply.
        loadAds();
    }

    /** The main screen is gone: no screen to load ads for. */
    public void release() {
        activity = new WeakReference<>(null);
    }
}
