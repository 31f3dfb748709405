package com.mingle.twine.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
    /** Changes a view's layout params in place and applies them. */
    public interface LayoutParamsUpdater {
        void update(ViewGroup.LayoutParams params);
    }

    public static void updateLayoutParams(View view, LayoutParamsUpdater updater) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            updater.update(params);
            view.setLayoutParams(params);
        }
    }

    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The text with its first occurrence of part set in the typeface's style (bold by default). */
    public static SpannableStringBuilder styleText(String text, Typeface typeface, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = text == null || part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            int style = typeface != null ? typeface.getStyle() : Typeface.BOLD;
            builder.setSpan(new StyleSpan(style == Typeface.NORMAL ? Typeface.BOLD : style), start, start + part.length(), 0);
        }
        return builder;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        }
    }

    public static boolean isValidEmail(CharSequence text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean containsLetter(String text) {
        return text != null && text.chars().anyMatch(Character::isLetter);
    }

    public static boolean containsDigit(String text) {
        return text != null && text.chars().anyMatch(Character::isDigit);
    }

    /** Opens the app's page in the system settings (to grant permissions). */
    public static void openSettings(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Opens another user's profile. */
    public static void openProfile(android.app.Activity activity, int userId, String source) {
        activity.startActivity(new android.content.Intent(activity, com.mingle.twine.activities.FeedProfileActivity.class)
                .putExtra(com.mingle.twine.activities.FeedProfileActivity.EXTRA_USER_ID, userId)
                .putExtra("source", source));
    }
}
