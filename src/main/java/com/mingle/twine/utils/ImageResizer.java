package com.mingle.twine.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.mingle.global.http.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Image cache upkeep, and the user data saved by earlier versions of the app (a JSON file in the
 * app's files directory, read as a fallback for the auth token and device id).
 */
public final class ImageResizer {
    static final String SAVED_DATA_FILE = "saved_user_data.json";

    private ImageResizer() {
    }

    /**
     * Clears the image memory cache now and the disk cache on the io scheduler.
     */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
        Completable.fromAction(() -> Glide.get(context).clearDiskCache())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ErrorLogger::logError);
    }

    /**
     * Returns the saved JSON, or null when there is none.
     */
    public static String readSavedData(Context context) {
        File file = new File(context.getFilesDir(), SAVED_DATA_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }
}
