/*
 * Thin wrappers over the AndroidX permission calls: check a permission, request permissions, and
 * read the result that comes back to the activity.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runtime permission checks and requests. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode; pass its grantResults to verifyPermissions.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Whether every permission of a request result was granted; an empty (cancelled) result is not. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial fails the whole request, e.g. {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
