/*
 * Builds event names by joining fixed prefixes and arguments with underscores, and sends every one
 * through logEvent, which writes it to Timber's debug log under the tag Analytics. The only state
 * shared between calls is currentScreen: logScreen sets it and logPageView reads it, so a page
 * view carries the last screen that was logged. Every member is static, and the private
 * constructor keeps the class from being instantiated.
 */
package com.mingle.twine.utils.analytics;

import com.mingle.twine.models.FlurryLogPurchase;

import timber.log.Timber;

/**
 * Records app events; with no analytics backend in the build, an event goes to the log.
 */
public final class Analytics {
    private Analytics() {
    }

    /**
     * Every other method ends here; when no Timber tree is planted, the name goes nowhere.
     */
    public static void logEvent(String name) {
        Timber.tag("Analytics").d(name);
    }

    public static void logClick(String button, String source) {
        // String concatenation turns a null argument into the text null, e.g. logClick("like",
        // null) logs click_like_null.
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
        // Joins product id, price and currency, e.g. gold, 1.99 and USD give
        // purchase_gold_1.99_USD; a null purchase throws before anything is logged.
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

    /** The screen a like or hi came from. */
    public static String currentScreen;

    public static void logScreen(String screen) {
        // The screen is stored before logging so a later logPageView can use it, e.g. after
        // logScreen("chat") it reports page_view_chat.
        currentScreen = screen;
        logEvent("screen_" + screen);
    }

    public static void logPageView() {
        // Before any logScreen, or after logScreen(null), the suffix is left off and the event is
        // plain page_view.
        logEvent("page_view" + (currentScreen == null ? "" : "_" + currentScreen));
    }

    public static void logProfileOpened(String source) {
        logEvent("profile_opened_" + source);
    }

    public static void logNewFaceClicked() {
        logEvent("new_face_clicked");
    }

    public static void trackSendMessage(String type) {
        logEvent("send_message_" + type);
    }

    public static void trackIceBreakSent(int id) {
        logEvent("ice_break_sent_" + id);
    }

    public static void trackVerifyPhotoClick() {
        logEvent("verify_photo_click");
    }

    public static void trackVerifyPhotoShown(String screen) {
        logEvent("verify_photo_shown_" + screen);
    }

    /** The source recorded when a screen names none. */
    public static final String SOURCE_DEFAULT = "default";

    public static void trackCharm() {
        // The event is named remind, not after the method.
        logEvent("remind");
    }

    public static void trackSaidHi(int userId, String source) {
        logEvent("said_hi_" + source);
    }

    public static void trackLikedUser(int userId, String source) {
        logEvent("liked_user_" + source);
    }

    public static void trackInteraction(String type) {
        logEvent("in_app_notification_" + type);
    }

    public static void trackError(String message) {
        // The whole message becomes part of the event name, spaces and all.
        logEvent("error_" + message);
    }

    public static void trackAdClick(String placement) {
        logEvent("ad_click_" + placement);
    }

    public static void trackReportReason(String reason) {
        logEvent("report_" + reason);
    }

    public static void logSignUpMethod(String method) {
        logEvent("sign_up_" + method);
    }

    /** Logs every event also in debug builds' log when set (a tap on the main screen's logo). */
    public static boolean debugEnabled;

    public static void logNotificationClicked(int count) {
        logEvent("notification_clicked_" + count);
    }

    public static void logFeatureLoaded(String feature) {
        logEvent("feature_loaded_" + feature);
    }

    public static void logFansUnlockPlan(String plan) {
        logEvent("fans_unlock_plan_" + plan);
    }
}
