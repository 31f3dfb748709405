/*
 * Builds the device fields sent with requests: the constructor resolves a device id, writes it
 * back to preferences and reads the remaining values once, and toParams copies them into a fresh
 * map. getAuthToken resolves the token with the same preference-then-saved-data fallback.
 */
package com.mingle.twine.models.requests;

import android.content.Context;
import android.text.TextUtils;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.utils.ImageResizer;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Base {

    private final String deviceType;
    private String deviceId;
    private final boolean isAdsTrackingEnabled;
    private final String idfa;
    private final String languagePreference;
    private final String appName;

    public Base(Context c) {
        String deviceId = AppPreferences.getInstance().getDeviceId(c);
        // The saved-data lookup runs only when the stored id is the empty string; a parse failure
        // is logged and falls through to generation below.
        if ("".equalsIgnoreCase(deviceId)) {
            try {
                String data = ImageResizer.readSavedData(c);
                if (data != null && !"".equals(data)) {
                    JSONObject object = new JSONObject(data);
                    if (object.has("device_id"))
                        deviceId = object.getString("device_id");
                }
            } catch (JSONException e) {
                ErrorLogger.logError(e);
            }
        }

        // Covers a null id, an empty saved file, or saved data with no device_id key, so a missing
        // id from both sources is replaced by a generated one.
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = ViewUtils.generateDeviceId(c);
        }
        this.deviceId = deviceId;
        // save any new generated deviceId
        AppPreferences.getInstance().setDeviceId(c, this.deviceId);
        this.deviceType = c.getString(R.string.tw_device_type);
        this.idfa = AppPreferences.getInstance().getGoogleAdsId(c);
        this.appName = "exampleapp";
        this.isAdsTrackingEnabled = AppPreferences.getInstance().isAdsTrackingEnabled(c);
        this.languagePreference = LocaleUtils.getLanguagePreference(c);
    }

    public static String getAuthToken(Context c) {
        String token = AppPreferences.getInstance().getAuthToken(c);
        if ("".equalsIgnoreCase(token)) {
            try {
                String data = ImageResizer.readSavedData(c);
                // When saved data exists but lacks auth_token, or fails to parse, the token stays
                // "".
                if (data != null && !"".equals(data)) {
                    JSONObject object = new JSONObject(data);
                    if (object.has("auth_token"))
                        token = object.getString("auth_token");
                    else
                        token = "";
                }
            } catch (JSONException e) {
                ErrorLogger.logError(e);
            }
        }
        // A null preference value skips the fallback above and becomes "" here, so callers always
        // get a non-null string.
        return token != null ? token : "";
    }

    /**
     * Returns a new map on each call holding only these six Base values; subclass fields are not
     * added here.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("device_id", deviceId);
        arguments.put("app_name", appName);
        arguments.put("device_type", deviceType);
        arguments.put("idfa", idfa);
        arguments.put("is_ads_tracking_enabled", isAdsTrackingEnabled);
        arguments.put("language_preference", languagePreference);
        return arguments;
    }
}
