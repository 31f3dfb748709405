/*
 * Groups three separate file tasks: clearing Glide's caches, scaling a photo down into a JPEG in
 * the cache directory, and reading a JSON file from the files directory. Failures are logged
 * through ErrorLogger and returned as null instead of being thrown.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.mingle.global.http.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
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
        // Glide needs the memory cache cleared on the main thread and the disk cache cleared off
        // it, hence the split. The disk result is only logged on error.
        Glide.get(context).clearMemory();
        Completable.fromAction(() -> Glide.get(context).clearDiskCache())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ErrorLogger::logError);
    }

    /**
     * Returns the saved JSON, or null when there is none.
     */
    /**
     * Scales the photo at path down to fit width x height into a JPEG in the cache and returns
     * its path; null when the photo cannot be read (the caller keeps the original).
     */
    public static String resizeImage(Context context, String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode reads only the image size without allocating pixels. An unreadable
        // file leaves both sizes at zero or below.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Fits the image inside width x height, keeps the aspect ratio and never upscales. For
        // example, 4000x3000 into 1080x1080 gives min(0.27, 0.36) = 0.27, so the result is
        // 1080x810.
        float scale = Math.min(1f, Math.min((float) width / bounds.outWidth, (float) height / bounds.outHeight));
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // Each side is kept at one pixel or more, since createScaledBitmap rejects zero sizes.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The output is named after the source file, so resizing another file with the same name
        // overwrites it.
        File out = new File(context.getCacheDir(), "resized_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    /**
     * A missing file and a read error both give null; only the read error is logged.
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
