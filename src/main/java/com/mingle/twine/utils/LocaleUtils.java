package com.mingle.twine.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.mingle.twine.api.AppPreferences;

import java.util.Locale;

/**
 * The language the user chose in the app (else the device language) and the device token.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * The token that names this install to the servers: the stored device id, created on first
     * use.
     */
    public static String getDeviceToken(Context context) {
        String deviceId = AppPreferences.getInstance().getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ViewUtils.generateDeviceId(context);
            AppPreferences.getInstance().setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * The language of the context's configuration.
     */
    /** The language's name in the device language, e.g. "Thai" for "th". */
    public static String getLanguageName(String code) {
        return new Locale(code).getDisplayLanguage();
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static String getLanguagePreference(Context context) {
        String code = AppPreferences.getInstance().getLanguageCode(context);
        return TextUtils.isEmpty(code) ? getLanguage(context) : code;
    }

    /**
     * Applies the chosen language to the base context; without a choice the context is returned
     * as it is.
     */
    public static Context wrapContext(Context base) {
        String code = AppPreferences.getInstance().getLanguageCode(base);
        if (TextUtils.isEmpty(code)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(code));
        return base.createConfigurationContext(configuration);
    }
}
