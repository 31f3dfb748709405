/*
 * Thin wrappers over Glide.with, one for each lifecycle source.
 */
package com.mingle.twine.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request managers for a context or a fragment (requests follow its lifecycle). */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * Requests made through this manager pause and clear with the fragment's lifecycle rather than
     * the activity's.
     */
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
