/*
 * Static checks over two stored preferences, a prompt count and the last prompt time.
 * canRequestEmail reads them and onEmailRequested advances them, so the limits hold only if the
 * latter runs each time the prompt is shown.
 */
package com.mingle.twine.coins.dialog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mingle.twine.api.AppPreferences;

/** When the e-mail prompt may be shown, and who hears the address the user gave. */
public final class PermissionHelper {
    /** At most this many prompts, each at least a day after the last one. */
    static final int MAX_EMAIL_REQUESTS = 3;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long EMAIL_REQUEST_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private PermissionHelper() {
    }

    public interface PermissionListener {
        void onEmailSelected(@Nullable String email);
    }

    public static boolean canRequestEmail(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        // Both conditions must hold: with 2 prompts and the last one 25 h ago the answer is true,
        // while a third prompt already shown or a last prompt 23 h ago gives false.
        return preferences.getRequireEmailCount(context) < MAX_EMAIL_REQUESTS
                && System.currentTimeMillis() - preferences.getRequireEmailTime(context) >= EMAIL_REQUEST_INTERVAL_MS;
    }

    /** Records a prompt shown now. */
    public static void onEmailRequested(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setRequireEmailCount(context, preferences.getRequireEmailCount(context) + 1);
        preferences.setRequireEmailTime(context, System.currentTimeMillis());
    }
}
