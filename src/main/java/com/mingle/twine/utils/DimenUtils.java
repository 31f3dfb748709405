/*
 * Reads pixel sizes from the context's display metrics and resources. Each method is a single
 * lookup with no state, so results follow the configuration of the context passed in.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures in pixels. */
public final class DimenUtils {
    private DimenUtils() {
    }

    /**
     * Multiplies by density and rounds to the nearest pixel, e.g. 16 dp at density 2.625 gives 42.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, which gives a height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
