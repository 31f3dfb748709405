/*
 * Judges an image light or dark from the most populous swatch of its Palette, or from one pixel
 * when there is no swatch; lightness below one half counts as dark. The other helpers change a
 * colour's alpha or lightness and set the light status bar flag.
 */
package com.mingle.twine.ui;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.palette.graphics.Palette;

/** Colour helpers for tinting the status bar from the top of an image. */
public final class ColorUtils {
    /**
     * Int codes returned by isDark(Palette); UNKNOWN means the palette had no swatch.
     */
    public static final int LIGHTNESS_LIGHT = 0;
    public static final int LIGHTNESS_DARK = 1;
    public static final int LIGHTNESS_UNKNOWN = 2;

    private ColorUtils() {
    }

    /** Whether the palette's most populous colour is dark, light or, without swatches, unknown. */
    public static int isDark(Palette palette) {
        Palette.Swatch swatch = getMostPopulousSwatch(palette);
        if (swatch == null) {
            return LIGHTNESS_UNKNOWN;
        }
        return isDark(swatch.getHsl()) ? LIGHTNESS_DARK : LIGHTNESS_LIGHT;
    }

    /** Whether the pixel at (x, y) is dark; tried when the palette cannot tell. */
    public static boolean isDark(Bitmap bitmap, int x, int y) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(bitmap.getPixel(x, y), hsl);
        return isDark(hsl);
    }

    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch most = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                // Strict >, so among equal populations the first swatch wins; a null palette or
                // one with no swatches gives null.
                if (most == null || swatch.getPopulation() > most.getPopulation()) {
                    most = swatch;
                }
            }
        }
        return most;
    }

    /** Darkens a light colour or lightens a dark one by the given fraction of lightness. */
    @ColorInt
    /** The colour with its alpha set to the given share of opaque (0..1). */
    public static int modifyAlpha(@ColorInt int color, float alpha) {
        // alpha * 255 is truncated, so 0.5 gives 127, and the result goes into the top byte in
        // place of the old alpha.
        return (color & 0x00FFFFFF) | ((int) (alpha * 255) << 24);
    }

    public static int scrimify(@ColorInt int color, boolean isDark, float lightnessMultiplier) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        // Dark colours are lightened and light ones darkened. With multiplier 0.2, lightness 0.3
        // becomes 0.36 and lightness 0.8 becomes 0.64, and the result is clamped to 0..1.
        float factor = isDark ? 1f + lightnessMultiplier : 1f - lightnessMultiplier;
        hsl[2] = Math.max(0f, Math.min(1f, hsl[2] * factor));
        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }

    /** Dark status-bar icons, for a light status bar. */
    public static void setLightStatusBar(View view) {
        // OR keeps the view's other system UI flags.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static boolean isDark(float[] hsl) {
        // A lightness of exactly 0.5 counts as light.
        return hsl[2] < 0.5f;
    }
}
