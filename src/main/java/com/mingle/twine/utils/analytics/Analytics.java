package com.mingle.twine.utils.analytics;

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

    public static void trackVerifyScreen(String fromScreen) {
        logEvent("verify_photo_uploaded_" + fromScreen);
    }

    /** The source recorded when a screen names none. */
    public static final String SOURCE_DEFAULT = "default";

    public static void trackCharm() {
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
}
