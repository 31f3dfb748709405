/*
 * Plants Timber's debug tree once, in debug builds only. The tree count check keeps a repeated
 * init from logging each line twice.
 */
package com.mingle.twine.utils;

import com.mingle.twine.AppFlags;

import timber.log.Timber;

/**
 * Starts the helper utilities at app start: the debug log tree in debug builds.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init() {
        if (AppFlags.DEBUG && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
