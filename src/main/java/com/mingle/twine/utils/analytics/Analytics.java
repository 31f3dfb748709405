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
}
