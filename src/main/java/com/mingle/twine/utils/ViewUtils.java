package com.mingle.twine.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Patterns;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.mingle.global.http.ErrorLogger;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.FeedProfileActivity;
import com.mingle.twine.models.FeedUser;
import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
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

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmailOrPhone(String text) {
        return isValidEmail(text) || (text != null && Patterns.PHONE.matcher(text).matches());
    }

    public static boolean containsLetter(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isLetter(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsDigit(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The same items in any order; a null list is the same as an empty one. */
    public static boolean isSameList(List<?> a, List<?> b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    /** Colours a switch's thumb and track with the colour when on, grey when off. */
    public static void tintSwitch(Context context, SwitchCompat view, @ColorRes int colorRes) {
        if (context == null) {
            return;
        }
        int[][] states = {{android.R.attr.state_checked}, {}};
        int on = ContextCompat.getColor(context, colorRes);
        view.setThumbTintList(new ColorStateList(states, new int[]{on, Color.LTGRAY}));
        view.setTrackTintList(new ColorStateList(states, new int[]{ColorUtils.setAlphaComponent(on, 128), Color.GRAY}));
    }

    public static void tintDrawable(int color, Drawable drawable) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable.mutate(), color);
        }
    }

    /** A count as the user reads it: 1,234 with the locale's grouping. */
    public static String formatCount(Context context, int count) {
        return java.text.NumberFormat.getIntegerInstance(context.getResources().getConfiguration().locale).format(count);
    }

    /** A list's people as its text names them: their count. */
    public static String formatNames(Context context, int names) {
        return formatCount(context, names);
    }

    /** A text with its HTML marks (such as a bold name) applied. */
    public static CharSequence formatText(String text) {
        return fromHtml(text);
    }

    /** Two native-ad rows show the same ad only when they hold the same ad object. */
    public static boolean isSameNativeAd(com.appodeal.ads.NativeAd first, com.appodeal.ads.NativeAd second) {
        return first == second;
    }

    /** The online dot shows for a member whose status is "online". */
    public static void bindStatus(View statusView, String status) {
        statusView.setVisibility("online".equalsIgnoreCase(status) ? View.VISIBLE : View.GONE);
    }

    /** A badge shows a positive count and hides otherwise; it may be missing (null). */
    public static void setBadgeCount(TextView badge, long count) {
        if (badge == null) {
            return;
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** SHA-256 of the text in hex; stands for the user's id where the id itself must not go. */
    public static String hashValue(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A country that pays in the currency (ISO code), or "" when none is known. */
    public static String getCountryFromCurrency(String currencyCode) {
        if (currencyCode != null) {
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    if (!locale.getCountry().isEmpty()
                            && currencyCode.equalsIgnoreCase(Currency.getInstance(locale).getCurrencyCode())) {
                        return locale.getCountry();
                    }
                } catch (IllegalArgumentException ignored) {
                    // a locale without a currency
                }
            }
        }
        return "";
    }

    /** The country of the device's locale. */
    public static String getCountryFromLocale(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry();
    }

    public static int getGenderResId(String gender) {
        if ("male".equalsIgnoreCase(gender)) {
            return R.string.tw_gender_male;
        } else if ("female".equalsIgnoreCase(gender)) {
            return R.string.tw_gender_female;
        }
        return R.string.tw_gender_both;
    }

    public static String formatGender(String gender) {
        return gender == null || gender.isEmpty() ? "" : TwineApplication.getInstance().getString(getGenderResId(gender));
    }

    public static String generateDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }

    /** A new unique name for a file the member uploads; the caller adds the extension. */
    public static String generateFileName() {
        return UUID.randomUUID().toString().replace("-", "");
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

    public static void openProfile(Activity activity, FeedUser user, String source) {
        openProfile(activity, user.getId(), source);
    }

    /** Opens a profile from a feed; from names the list inside the source screen. */
    public static void openFeedProfile(Activity activity, int userId, String source, String from) {
        activity.startActivity(new Intent(activity, FeedProfileActivity.class)
                .putExtra(FeedProfileActivity.EXTRA_USER_ID, userId)
                .putExtra("source", source)
                .putExtra("from", from));
    }
}
