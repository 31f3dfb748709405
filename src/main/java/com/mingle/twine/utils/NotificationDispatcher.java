/*
 * Counts outstanding Glide preloads in pending. show and showSimple set the count, and each load's
 * listener lowers it on success or failure. The callback fires when the count reaches zero, so it
 * must be set before the loads finish.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Prepares the pictures of an in-app notification first, then shows it: the callback runs once
 * every picture has loaded or failed, so the notification opens with its pictures in the cache.
 */
public class NotificationDispatcher {
    public interface Callback {
        void onReady();
    }

    private Callback callback;
    private int pending;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, String firstUrl, String secondUrl) {
        // With two pictures, the first finished load takes pending to 1 and the second takes it to
        // 0, which calls onReady.
        pending = 2;
        preload(activity, firstUrl);
        preload(activity, secondUrl);
    }

    public void showSimple(Activity activity, String url) {
        pending = 1;
        preload(activity, url);
    }

    private void preload(Activity activity, String url) {
        Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // A failure counts the same as a success, so a broken picture cannot hold the
                // notification back.
                done();
                // Returning false lets Glide carry on with its normal handling of the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                done();
                return false;
            }
        }).preload();
    }

    private void done() {
        if (--pending == 0 && callback != null) {
            callback.onReady();
        }
    }
}
