package com.mingle.twine.utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Applies a screen's look to a view: its background drawable. */
public final class ViewStyleUtils {
    private ViewStyleUtils() {
    }

    public static void applyStyle(Context context, View view, int backgroundRes) {
        if (context != null && view != null) {
            view.setBackground(ContextCompat.getDrawable(context, backgroundRes));
        }
    }
}
