/*
 * Loads a drawable resource, optionally gives it its own state, tints it with a colour resource,
 * and shows it as an image view's picture or as any view's background; both public methods share
 * the private tinted step.
 */
package com.mingle.global.http;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ImageTintHelper {

    /** Shows the drawable tinted with the colour; mutate keeps the tint off other users of it. */
    public static void tint(ImageView view, @DrawableRes int drawableRes, @ColorRes int colorRes, boolean mutate) {
        view.setImageDrawable(tinted(view, drawableRes, colorRes, mutate));
    }

    public static void setBackgroundTint(View view, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // Always mutates, so a background tint never reaches other views drawing the same
        // resource.
        view.setBackground(tinted(view, drawableRes, colorRes, true));
    }

    private static Drawable tinted(View view, int drawableRes, int colorRes, boolean mutate) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        // Without mutate, drawables loaded from one resource share their constant state, so the
        // tint would also show on every other user of that resource.
        drawable = DrawableCompat.wrap(mutate ? drawable.mutate() : drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(view.getContext(), colorRes));
        return drawable;
    }
}
