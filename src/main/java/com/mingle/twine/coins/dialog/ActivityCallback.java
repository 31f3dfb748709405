/*
 * Keeps a weak reference to one Activity, so holding this object does not keep the screen alive,
 * plus a flag that attach() sets.
 */
package com.mingle.twine.coins.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Follows the screen in front: once attached, the app hands it each resumed screen, and no screen
 * while paused or after sign-out. The screen is held weakly.
 */
public class ActivityCallback {
    private WeakReference<Activity> activity;
    private boolean attached;

    public ActivityCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void attach() {
        attached = true;
    }

    public void attach(Activity activity) {
        // This only swaps the held screen; the attached flag changes through attach() alone.
        this.activity = new WeakReference<>(activity);
    }

    public boolean isAttached() {
        return attached;
    }
}
