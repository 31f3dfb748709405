/*
 * Both type helpers go only by the file name, never its content. resizeImage decodes twice: first
 * just the dimensions, then a subsampled bitmap that it finally scales exactly.
 */
package com.mingle.global.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * File facts sent with uploads, and the down-scaling of photos before upload.
 */
public class FileChecksums {

    /** The lower-case extension of the file name, e.g. "jpg"; empty when it has none. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the last dot: "a.tar.gz" gives "gz", and "name." gives an empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getMimeType(File file) {
        // Null when the platform map knows no type for the extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file));
    }

    /**
     * Writes a JPEG copy whose longer side is at most maxSide into the cache folder and returns its
     * path; null when the photo is already small enough or cannot be read.
     */
    public static String resizeImage(Context context, String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // If the header cannot be decoded, the sizes are -1, so the check below returns null.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= maxSide) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the decoded longer side at or above maxSide:
        // 3000 with maxSide 1000 stops at 2, about 1500.
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // That 1500 then scales by 1000/1500 to 1000; for 4000, a sample size of 4 already gives
        // 1000 and no rescale runs.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(context.getCacheDir(), "resized_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getPath();
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }
}
