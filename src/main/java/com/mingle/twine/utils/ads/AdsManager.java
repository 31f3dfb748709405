/*
 * Initializes the ad SDK for banner and interstitial ads on the given activity, and later destroys
 * only the banner, so interstitials stay set up after release.
 */
package com.mingle.twine.utils.ads;

import android.app.Activity;

import com.appodeal.ads.Appodeal;

/** Starts the ad SDK for a screen's banner and interstitials, and lets the banner go. */
public final class AdsManager {
    private AdsManager() {
    }

    public static void init(Activity activity) {
        Appodeal.initialize(activity, Appodeal.BANNER | Appodeal.INTERSTITIAL);
    }

    public static void release() {
        Appodeal.destroy(Appodeal.BANNER);
    }
}
