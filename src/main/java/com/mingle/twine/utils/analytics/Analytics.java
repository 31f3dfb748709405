package com.mingle.twine.utils.analytics;

import com.mingle.twine.models.FlurryLogPurchase;

import timber.log.Timber;

/**
 * Records app events; with no analytics backend in the build, an event goes to the log.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String name) {
        Timber.tag("Analytics").d(name);
    }

    public static void logScreen(String screen) {
        logEvent("screen_" + screen);
    }

    public static void logClick(String button, String source) {
        logEvent("click_" + button + "_" + source);
    }

    public static void logItemClick(String item, String screen) {
        logEvent("item_click_" + item + "_" + screen);
    }

    public static void logRewardedAdRequested() {
        logEvent("rewarded_ad_requested");
    }

    public static void logPurchased(String sku) {
        logEvent("purchased_" + sku);
    }

    public static void logFlurryPurchase(FlurryLogPurchase purchase) {
        logEvent("purchase_" + purchase.getProductId() + "_" + purchase.getPrice() + "_" + purchase.getCurrency());
    }

    public static void logSearchFilters(String distance, String ageRange) {
        logEvent("search_filters_" + distance + "_" + ageRange);
    }

    public static void trackVerifyPhotoClicked() {
        logEvent("verify_photo_clicked");
    }

    public static void trackVerifyScreen(String fromScreen) {
        logEvent("verify_photo_uploaded_" + fromScreen);
    }
}
