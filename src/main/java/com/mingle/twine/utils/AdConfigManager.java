package com.mingle.twine.utils;

import android.app.Activity;

import com.appodeal.ads.Appodeal;

import java.lang.ref.WeakReference;

/**
 * Native ads in the lists: on when a screen enables it and the ad SDK is running; loads them for
 * the screen attached last.
 */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private boolean enabled;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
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
        if (enabled && current != null) {
            Appodeal.cache(current, Appodeal.NATIVE);
        }
    }
}
