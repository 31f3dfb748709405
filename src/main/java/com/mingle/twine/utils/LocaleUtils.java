/*
 * Works out the app's language from the code stored in AppPreferences, falling back to the device
 * when no code is set, and applies it to contexts and configurations. It also keeps the device id
 * in AppPreferences, creating and storing one the first time it is asked for.
 */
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
        // A null or empty stored id means there is none yet. The new id is stored, so every later
        // call returns it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ViewUtils.generateDeviceId(context);
            AppPreferences.getInstance().setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * The language of the context's configuration.
     */
    public static String getLanguage(Context context) {
        // Takes the first, most preferred locale in the configuration's list.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static String getLanguagePreference(Context context) {
        String code = AppPreferences.getInstance().getLanguageCode(context);
        // Falls back to the context's configuration, unlike getLanguageCode, which falls back to
        // the default Locale.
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
        // Copies the configuration so the base context's own stays unchanged;
        // createConfigurationContext returns a new context that carries the chosen locale.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(code));
        return base.createConfigurationContext(configuration);
    }

    /** The app's language code: the one chosen in the app, else the device's. */
    public static String getLanguageCode(Context context) {
        String code = AppPreferences.getInstance().getLanguageCode(context);
        return code == null || code.isEmpty() ? java.util.Locale.getDefault().getLanguage() : code;
    }

    /** The language's own name for itself, e.g. "English", "ไทย". */
    public static String getLanguageName(String code) {
        java.util.Locale locale = new java.util.Locale(code);
        String name = locale.getDisplayLanguage(locale);
        // Capitalizes the first letter using the language's own locale. An empty display name
        // returns the code unchanged.
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /** Puts the app's language into a configuration that a screen applies. */
    public static void updateConfiguration(Context context, android.content.res.Configuration configuration) {
        // Changes the given configuration in place; a null configuration is ignored.
        if (configuration != null) {
            configuration.setLocale(new java.util.Locale(getLanguageCode(context)));
        }
    }
}
