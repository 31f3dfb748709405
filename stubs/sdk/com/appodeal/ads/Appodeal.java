/*
 * Stand-in for the Appodeal ad SDK (com.appodeal.ads.Appodeal), which no registry serves. It
 * keeps the view id and callbacks the app hands it, but loads and shows no ads: it is never
 * initialised, so the app's code takes its "no ad" paths.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 512;

    private static int bannerViewId;
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;

    private Appodeal() {
    }

    /** The SDK is not served, so it stays uninitialised: nothing loads or shows. */
    public static void initialize(Activity activity, int adTypes) {
    }

    public static void cache(Activity activity, int adTypes) {
    }

    public static void destroy(int adTypes) {
    }

    public static boolean isInitialized(int adTypes) {
        return false;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    /**
     * Always false here, so callers take their not-shown path; the SDK returns true when an ad is
     * actually shown.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void hide(Activity activity, int adTypes) {
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    /**
     * The stored callbacks are never called here, whereas the SDK calls them as ads load, show,
     * are clicked and close.
     */
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    /** Loaded native ads, up to count: none, as nothing loads. */
    public static java.util.List<NativeAd> getNativeAds(int count) {
        return new java.util.ArrayList<>();
    }
}
