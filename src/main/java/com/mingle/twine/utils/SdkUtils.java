/*
 * Answers questions about the device from the ActivityManager and the platform version.
 */
package com.mingle.twine.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device capability checks.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean isLowRamDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low-RAM.
        return am != null && am.isLowRamDevice();
    }

    /**
     * The upload size limit: the given maximum, halved on a low-RAM device.
     */
    public static long getMaxUploadBytes(Context context, long maxBytes) {
        // For example, 10,000,000 bytes becomes 5,000,000 on a low-RAM device; integer division
        // drops any odd byte.
        return isLowRamDevice(context) ? maxBytes / 2 : maxBytes;
    }

    public static boolean supportsSharedElements() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
