/*
 * Gives subclasses typed read and write helpers that all go through the one abstract
 * getSharedPreferences hook, called anew on each operation with the caller's Context. Each write
 * opens its own editor and calls apply, so the value shows up in reads at once while the disk
 * write happens in the background. Several puts are therefore several separate commits.
 */
package com.mingle.global.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed put/get helpers over the SharedPreferences file a subclass names.
 */
public abstract class BasePreferences {

    protected abstract SharedPreferences getSharedPreferences(Context context);

    protected void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    protected String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue only when the key is absent; a key stored under another type makes
        // the read throw ClassCastException.
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    protected void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    protected int getInt(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    protected void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    protected long getLong(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    protected void putBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    protected boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    protected void clear(Context context) {
        // Removes every key in the subclass's file, not only the ones these helpers wrote.
        getSharedPreferences(context).edit().clear().apply();
    }
}
