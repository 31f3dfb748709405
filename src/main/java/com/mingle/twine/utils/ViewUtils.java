package com.mingle.twine.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.TwineApplication;

import java.io.File;
import java.util.Collection;
import java.util.UUID;

/**
 * Small shared helpers: collection and equality checks, device id, cache files and memory
 * pressure.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String generateDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /**
     * Deletes everything in the app's cache directory.
     */
    public static void clearCacheFiles(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Frees the image memory cache on the main thread.
     */
    public static void handleOutOfMemory() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Glide.get(TwineApplication.getInstance()).clearMemory();
            } catch (Throwable t) {
                ErrorLogger.logError(t);
            }
        });
    }

    /**
     * The stored user could not be read: it is logged, and callers go on without a user.
     */
    public static void handleMissingUser() {
        ErrorLogger.logInfo("ViewUtils", "stored user is missing");
    }
}
