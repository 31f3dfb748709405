/*
 * Keeps app-level settings and flags as key/value pairs in one private Android SharedPreferences
 * file, reached through a lazily created shared instance. Each setting is a string key constant
 * with a setter and a getter that call the inherited put/get helpers, and each getter supplies the
 * default returned when the key is absent. The limited-country list is stored as JSON text through
 * Gson and parsed back on read. logTransaction combines the currency values written by
 * saveCurrencyInfo with the actual country code into a TransactionLog, but only when the tier-2
 * flag is set.
 */
package com.mingle.twine.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.global.http.BasePreferences;
import com.mingle.twine.models.TransactionLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppPreferences extends BasePreferences {

    /**
     * Created on the first getInstance call and reused after that. This class adds no other
     * instance state, so every value it exposes lives in the preferences file.
     */
    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Parses the JSON written by setLimitedCountries back into a list. When nothing is stored, the
     * empty default makes Gson return null, so callers must handle null as well as a list.
     */
    public ArrayList<String> getLimitedCountries(Context context) {
        try {
            Gson gson = new Gson();
            String json = getString(context, KEY_LIMITED_COUNTRIES, "");
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds an ArrayList of String rather than a raw list.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected SharedPreferences getSharedPreferences(Context context) {
        // Every getter and setter here is expected to use this one file. A different name would
        // open a fresh, empty file, and values saved under the old name would no longer be seen
        // through this method.
        return context.getSharedPreferences("com.innovate.ThaiSocial", Context.MODE_PRIVATE);
    }

    public void clearAll(Context c) {
        // Public wrapper around the inherited clear, taking the same context the accessors use.
        clear(c);
    }

    /**
     * The saved key is the string value, which lacks the KEY_ prefix the constant name has.
     * Renaming the string would orphan values already stored under it.
     */
    private static final String KEY_NOTIFICATION_COUNT = "NOTIFICATION_COUNT";

    public void setNotificationCount(Context c, long count) {
        putLong(c, KEY_NOTIFICATION_COUNT, count);
    }

    public long getNotificationCount(Context c) {
        return getLong(c, KEY_NOTIFICATION_COUNT, 0L);
    }

    private static final String KEY_SALE_EVENT_HIDDEN_UNTIL = "KEY_SALE_EVENT_HIDDEN_UNTIL";

    /** "Show me tomorrow" on the sale offer: it stays hidden until this time. */
    public void setSaleEventHiddenUntil(Context c, long time) {
        // Stored exactly as given with no unit conversion. The getter returns 0 when the key was
        // never set.
        putLong(c, KEY_SALE_EVENT_HIDDEN_UNTIL, time);
    }

    public long getSaleEventHiddenUntil(Context c) {
        return getLong(c, KEY_SALE_EVENT_HIDDEN_UNTIL, 0L);
    }

    /**
     * The constant name and its stored string differ ("ENABLES" with an extra "IS_"). Only the
     * string matters for reading existing data, so keep it unchanged.
     */
    private static final String KEY_ADS_TRACKING_ENABLES = "KEY_IS_ADS_TRACKING_ENABLES";

    public void setAdsTrackingEnabled(Context c, boolean enabled) {
        putBoolean(c, KEY_ADS_TRACKING_ENABLES, enabled);
    }

    public boolean isAdsTrackingEnabled(Context c) {
        // Defaults to false, so tracking stays off until it is explicitly enabled.
        return getBoolean(c, KEY_ADS_TRACKING_ENABLES, false);
    }

    private static final String KEY_ENABLE_ADS = "KEY_ENABLE_ADS";

    public void setEnableAds(Context c, boolean enabled) {
        putBoolean(c, KEY_ENABLE_ADS, enabled);
    }

    public boolean isAdsEnabled(Context c) {
        return getBoolean(c, KEY_ENABLE_ADS, false);
    }

    private static final String KEY_ACCEPT_GDPR = "KEY_ACCEPT_GDPR";

    public void setAcceptGdpr(Context c, boolean accepted) {
        putBoolean(c, KEY_ACCEPT_GDPR, accepted);
    }

    public boolean isAcceptGdpr(Context c) {
        return getBoolean(c, KEY_ACCEPT_GDPR, false);
    }

    public static final String KEY_LOGGED_IN = "KEY_LOGGED_IN";

    public void setLoggedIn(Context c, boolean loggedIn) {
        putBoolean(c, KEY_LOGGED_IN, loggedIn);
    }

    public boolean isLoggedIn(Context c) {
        return getBoolean(c, KEY_LOGGED_IN, false);
    }

    /**
     * Written by other code through this public constant. Unlike most string getters here, its
     * getter defaults to null.
     */
    public static final String KEY_BRANCH_IO_INVITEE_ID = "KEY_BRANCH_IO_INVITEE_ID";

    public void setBranchIoInviteeId(Context c, String branchIoInviteeId) {
        putString(c, KEY_BRANCH_IO_INVITEE_ID, branchIoInviteeId);
    }

    public String getBranchIoInviteeId(Context c) {
        // Returns null, not an empty string, when unset, so callers must null-check rather than
        // test for emptiness.
        return getString(c, KEY_BRANCH_IO_INVITEE_ID, null);
    }

    public static final String KEY_VERIFY_PHOTO_NAME = "KEY_VERIFY_PHOTO_NAME";

    public void setVerifyPhotoName(Context c, String name) {
        putString(c, KEY_VERIFY_PHOTO_NAME, name);
    }

    public String getVerifyPhotoName(Context c) {
        return getString(c, KEY_VERIFY_PHOTO_NAME, "");
    }

    public static final String KEY_VERIFY_PHOTO_PATH = "KEY_VERIFY_PHOTO_PATH";

    public void setVerifyPhotoPath(Context c, String img) {
        putString(c, KEY_VERIFY_PHOTO_PATH, img);
    }

    public String getVerifyPhotoPath(Context c) {
        return getString(c, KEY_VERIFY_PHOTO_PATH, "");
    }

    public static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";

    public void setCountryCode(Context c, String name) {
        putString(c, KEY_COUNTRY_CODE, name);
    }

    public String getCountryCode(Context c) {
        return getString(c, KEY_COUNTRY_CODE, "");
    }

    public static final String KEY_ACTUAL_COUNTRY_CODE = "KEY_ACTUAL_COUNTRY_CODE";

    public void setActualCountryCode(Context c, String name) {
        putString(c, KEY_ACTUAL_COUNTRY_CODE, name);
    }

    /**
     * Read separately from the user-chosen country code. logTransaction includes this value in the
     * transaction report.
     */
    public String getActualCountryCode(Context c) {
        return getString(c, KEY_ACTUAL_COUNTRY_CODE, "");
    }

    public static final String KEY_LANGUAGE_CODE = "KEY_LANGUAGE_CODE";

    public void setLanguageCode(Context c, String name) {
        putString(c, KEY_LANGUAGE_CODE, name);
    }

    public String getLanguageCode(Context c) {
        return getString(c, KEY_LANGUAGE_CODE, "");
    }

    public static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";

    public void setAuthToken(Context c, String token) {
        putString(c, KEY_AUTH_TOKEN, token);
    }

    public String getAuthToken(Context c) {
        return getString(c, KEY_AUTH_TOKEN, "");
    }

    /**
     * Declared after getLimitedCountries uses it; as a static constant it is already initialised
     * when that method runs.
     */
    public static final String KEY_LIMITED_COUNTRIES = "KEY_LIMITED_COUNTRIES";

    public void setLimitedCountries(Context c, ArrayList<String> countries) {
        // Serialises the list to JSON text. A null list is written as the JSON literal null, which
        // getLimitedCountries parses back to null.
        putString(c, KEY_LIMITED_COUNTRIES, new Gson().toJson(countries));
    }

    public static final String KEY_LOCATION_NAME = "KEY_LOCATION_NAME";

    public void setLocationName(Context c, String name) {
        putString(c, KEY_LOCATION_NAME, name);
    }

    public String getLocationName(Context c) {
        return getString(c, KEY_LOCATION_NAME, "");
    }

    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    public void setDeviceId(Context c, String deviceId) {
        putString(c, KEY_DEVICE_ID, deviceId);
    }

    public String getDeviceId(Context c) {
        return getString(c, KEY_DEVICE_ID, "");
    }

    public static final String KEY_UPDATED_LOCATION_TIME = "KEY_UPDATED_LOCATION_TIME";

    public void setUpdatedLocationTime(Context c, long time) {
        putLong(c, KEY_UPDATED_LOCATION_TIME, time);
    }

    public long getUpdatedLocationTime(Context c) {
        return getLong(c, KEY_UPDATED_LOCATION_TIME, 0L);
    }

    public static final String KEY_MAX_AGE = "KEY_MAX_AGE";

    public void setMaxAge(Context c, int maxAge) {
        putInt(c, KEY_MAX_AGE, maxAge);
    }

    public int getMaxAge(Context c) {
        // With nothing stored, the age range reads as 18 to 99. The setters do not check that the
        // minimum stays at or below the maximum.
        return getInt(c, KEY_MAX_AGE, 99);
    }

    public static final String KEY_MIN_AGE = "KEY_MIN_AGE";

    public void setMinAge(Context c, int minAge) {
        putInt(c, KEY_MIN_AGE, minAge);
    }

    public int getMinAge(Context c) {
        return getInt(c, KEY_MIN_AGE, 18);
    }

    public static final String KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME = "KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME";

    public void setDisplaySayHiConfirmDialogTime(Context c, int time) {
        putInt(c, KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME, time);
    }

    public int getDisplaySayHiConfirmDialogTime(Context c) {
        return getInt(c, KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME, 0);
    }

    public static final String KEY_DISPLAY_MULTI_SAY_HI_DIALOG = "KEY_DISPLAY_MULTI_SAY_HI_DIALOG";

    public void setDisplayMultiSayHiDialog(Context c, boolean enable) {
        putBoolean(c, KEY_DISPLAY_MULTI_SAY_HI_DIALOG, enable);
    }

    public boolean isDisplayMultiSayHiDialog(Context c) {
        // Defaults to true, so the dialog shows until it is set to false.
        return getBoolean(c, KEY_DISPLAY_MULTI_SAY_HI_DIALOG, true);
    }

    public static final String KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS = "KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS";

    public void setNumPagesToShowInterstitialAds(Context c, int numPages) {
        putInt(c, KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS, numPages);
    }

    public int getNumPagesToShowInterstitialAds(Context c) {
        // Defaults to 0 when the ad page interval was never saved.
        return getInt(c, KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS, 0);
    }

    /**
     * Like the notification count key, the stored string lacks the KEY_ prefix; keep it unchanged
     * so saved positions are still found.
     */
    private static final String KEY_LUCKY_SPIN_CURRENT_POSITION = "LUCKY_SPIN_CURRENT_POSITION";

    public void setLuckySpinCurrentPosition(Context c, int count) {
        putInt(c, KEY_LUCKY_SPIN_CURRENT_POSITION, count);
    }

    public int getLuckySpinCurrentPosition(Context c) {
        return getInt(c, KEY_LUCKY_SPIN_CURRENT_POSITION, 0);
    }

    private static final String KEY_SAY_HI_REWARD_DIALOG_OPENED = "KEY_SAY_HI_REWARD_DIALOG_OPENED";

    public void setSayHiRewardDialogOpened(Context c, boolean enabled) {
        putBoolean(c, KEY_SAY_HI_REWARD_DIALOG_OPENED, enabled);
    }

    public boolean isSayHiRewardDialogOpened(Context c) {
        // Defaults to true, meaning it counts as already opened until it is set otherwise.
        return getBoolean(c, KEY_SAY_HI_REWARD_DIALOG_OPENED, true);
    }

    private static final String KEY_IN_APP_UPDATE_CONFIG = "KEY_IN_APP_UPDATE_CONFIG";

    public void setInAppUpdateConfig(Context c, String config) {
        putString(c, KEY_IN_APP_UPDATE_CONFIG, config);
    }

    public String getInAppUpdateConfig(Context c) {
        return getString(c, KEY_IN_APP_UPDATE_CONFIG, "");
    }

    private static final String KEY_NEED_TO_SHOW_MEET_TUTORIAL = "KEY_NEED_TO_SHOW_MEET_TUTORIAL";

    public void setNeedToShowMeetTutorial(Context c, boolean needToShow) {
        putBoolean(c, KEY_NEED_TO_SHOW_MEET_TUTORIAL, needToShow);
    }

    public boolean isNeedToShowMeetTutorial(Context c) {
        // Each tutorial flag below defaults to true, so a tutorial shows until its setter stores
        // false.
        return getBoolean(c, KEY_NEED_TO_SHOW_MEET_TUTORIAL, true);
    }

    private static final String KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL = "KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL";

    public void setNeedToShowWhoOnlineTutorial(Context c, boolean needToShow) {
        putBoolean(c, KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL, needToShow);
    }

    public boolean isNeedToShowWhoOnlineTutorial(Context c) {
        return getBoolean(c, KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL, true);
    }

    private static final String KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL = "KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL";

    public void setNeedToShowInboxSwipeMenuTutorial(Context c, boolean needToShow) {
        putBoolean(c, KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL, needToShow);
    }

    public boolean isNeedToShowInboxSwipeMenuTutorial(Context c) {
        return getBoolean(c, KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL, true);
    }

    private static final String KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL = "KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL";

    public void setNeedToShowAutoDeleteTutorial(Context c, boolean needToShow) {
        putBoolean(c, KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL, needToShow);
    }

    public boolean isNeedToShowAutoDeleteTutorial(Context c) {
        return getBoolean(c, KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL, true);
    }

    public static final String KEY_GG_PLAY_CURRENCY = "KEY_GG_PLAY_CURRENCY";

    public static final String KEY_CURRENCY_COUNTRY_CODE = "KEY_CURRENCY_COUNTRY_CODE";

    public static final String KEY_NETWORK_COUNTRY_CODE = "KEY_NETWORK_COUNTRY_CODE";

    /**
     * Writes the three values that logTransaction later reads back. Each is put separately, so a
     * null or empty argument is stored just like any other value.
     */
    public void saveCurrencyInfo(Context c, String ggPlayCurrency, String currencyCountryCode, String networkCountryCode) {
        putString(c, KEY_GG_PLAY_CURRENCY, ggPlayCurrency);
        putString(c, KEY_CURRENCY_COUNTRY_CODE, currencyCountryCode);
        putString(c, KEY_NETWORK_COUNTRY_CODE, networkCountryCode);
    }

    public void logTransaction(Context c) {
        // Reporting is skipped unless setTier2(true) was called earlier. Until then, the currency
        // values are only stored.
        if (!isTier2(c)) {
            return;
        }

        // Any value never saved through saveCurrencyInfo or setActualCountryCode comes through as
        // an empty string, not null.
        String ggPlayCurrency = getString(c, KEY_GG_PLAY_CURRENCY, "");
        String currencyCountryCode = getString(c, KEY_CURRENCY_COUNTRY_CODE, "");
        String networkCountryCode = getString(c, KEY_NETWORK_COUNTRY_CODE, "");
        String actualCountryCode = getString(c, KEY_ACTUAL_COUNTRY_CODE, "");
        TransactionLog transactionLog = new TransactionLog(ggPlayCurrency, currencyCountryCode, networkCountryCode, actualCountryCode);
        // Built fresh on each call, so every call sends one report from the current stored values.
        transactionLog.reportTransaction();
    }

    public static final String KEY_IS_TIER2 = "KEY_IS_TIER2";

    public void setTier2(Context c, boolean isTier2) {
        putBoolean(c, KEY_IS_TIER2, isTier2);
    }

    public boolean isTier2(Context c) {
        return getBoolean(c, KEY_IS_TIER2, false);
    }

    public boolean isRemindInfoDontAskEnabled(Context c) {
        // Uses the REMIND_INFO_DONT_ASK_ENABLED constant declared further down; defaults to false.
        return getBoolean(c, REMIND_INFO_DONT_ASK_ENABLED, false);
    }

    public void setRemindInfoDontAskEnabled(Context c, boolean dontAskEnabled) {
        putBoolean(c, REMIND_INFO_DONT_ASK_ENABLED, dontAskEnabled);
    }

    /**
     * For each of email, occupation, education and about, an int count and a long time are stored
     * side by side. Both default to 0 when never set.
     */
    private static final String KEY_REQUIRE_EMAIL_COUNT = "KEY_REQUIRE_EMAIL_COUNT";

    public int getRequireEmailCount(Context c) {
        return getInt(c, KEY_REQUIRE_EMAIL_COUNT, 0);
    }

    public void setRequireEmailCount(Context c, int count) {
        putInt(c, KEY_REQUIRE_EMAIL_COUNT, count);
    }

    private static final String KEY_REQUIRE_EMAIL_TIME = "KEY_REQUIRE_EMAIL_TIME";

    public long getRequireEmailTime(Context c) {
        return getLong(c, KEY_REQUIRE_EMAIL_TIME, 0);
    }

    public void setRequireEmailTime(Context c, long time) {
        putLong(c, KEY_REQUIRE_EMAIL_TIME, time);
    }

    private static final String KEY_REQUIRE_OCCUPATION_TIME = "KEY_REQUIRE_OCCUPATION_TIME";

    public long getRequireOccupationTime(Context c) {
        return getLong(c, KEY_REQUIRE_OCCUPATION_TIME, 0);
    }

    public void setRequireOccupationTime(Context c, long time) {
        putLong(c, KEY_REQUIRE_OCCUPATION_TIME, time);
    }

    private static final String KEY_REQUIRE_OCCUPATION_COUNT = "KEY_REQUIRE_OCCUPATION_COUNT";

    public int getRequireOccupationCount(Context c) {
        return getInt(c, KEY_REQUIRE_OCCUPATION_COUNT, 0);
    }

    public void setRequireOccupationCount(Context c, int count) {
        putInt(c, KEY_REQUIRE_OCCUPATION_COUNT, count);
    }


    private static final String KEY_REQUIRE_EDUCATION_TIME = "KEY_REQUIRE_EDUCATION_TIME";

    public long getRequireEducationTime(Context c) {
        return getLong(c, KEY_REQUIRE_EDUCATION_TIME, 0);
    }

    public void setRequireEducationTime(Context c, long time) {
        putLong(c, KEY_REQUIRE_EDUCATION_TIME, time);
    }

    private static final String KEY_REQUIRE_EDUCATION_COUNT = "KEY_REQUIRE_EDUCATION_COUNT";

    public int getRequireEducationCount(Context c) {
        return getInt(c, KEY_REQUIRE_EDUCATION_COUNT, 0);
    }

    public void setRequireEducationCount(Context c, int count) {
        putInt(c, KEY_REQUIRE_EDUCATION_COUNT, count);
    }


    private static final String KEY_REQUIRE_ABOUT_COUNT = "KEY_REQUIRE_ABOUT_COUNT";

    public int getRequireAboutCount(Context c) {
        return getInt(c, KEY_REQUIRE_ABOUT_COUNT, 0);
    }

    public void setRequireAboutCount(Context c, int count) {
        putInt(c, KEY_REQUIRE_ABOUT_COUNT, count);
    }


    private static final String KEY_REQUIRE_ABOUT_TIME = "KEY_REQUIRE_ABOUT_TIME";

    public long getRequireAboutTime(Context c) {
        return getLong(c, KEY_REQUIRE_ABOUT_TIME, 0);
    }

    public void setRequireAboutTime(Context c, long time) {
        putLong(c, KEY_REQUIRE_ABOUT_TIME, time);
    }


    /**
     * Shared by isRemindInfoDontAskEnabled and setRemindInfoDontAskEnabled above. Like
     * RANDOM_REWARD_STATUS, its stored string carries no KEY_ prefix.
     */
    public static final String REMIND_INFO_DONT_ASK_ENABLED = "REMIND_INFO_DONT_ASK_ENABLED";


    public static final String KEY_TIME_SHOWED_INTERSTITIAL_ADS = "KEY_TIME_SHOWED_INTERSTITIAL_ADS";

    /**
     * Returns 0 both when the key is absent and when 0 was stored. hasTimeShowedInterstitialAds
     * separates those two cases.
     */
    public long getTimeShowedInterstitialAds(Context c) {
        return getLong(c, KEY_TIME_SHOWED_INTERSTITIAL_ADS, 0);
    }

    public boolean hasTimeShowedInterstitialAds(Context c) {
        // True only if a value was ever written under this key, whatever that value is.
        return contains(c, KEY_TIME_SHOWED_INTERSTITIAL_ADS);
    }

    public void setTimeShowedInterstitialAds(Context c, long time) {
        putLong(c, KEY_TIME_SHOWED_INTERSTITIAL_ADS, time);
    }

    public static final String KEY_GOOGLE_ADS_ID = "KEY_GOOGLE_ADS_ID";

    public void setGoogleAdsId(Context c, String googleAdsId) {
        putString(c, KEY_GOOGLE_ADS_ID, googleAdsId);
    }

    public String getGoogleAdsId(Context c) {
        return getString(c, KEY_GOOGLE_ADS_ID, "");
    }

    public static final String RANDOM_REWARD_STATUS = "RANDOM_REWARD_STATUS";

    public void setRandomRewardStatus(Context c, String randomRewardStatus) {
        putString(c, RANDOM_REWARD_STATUS, randomRewardStatus);
    }

    public String getRandomRewardStatus(Context c) {
        return getString(c, RANDOM_REWARD_STATUS, "");
    }

    public String getGgPlayCurrency(Context context) {
        // Reads the same key that saveCurrencyInfo writes, with an empty string when unset.
        return getString(context, AppPreferences.KEY_GG_PLAY_CURRENCY, "");
    }

    private static final String KEY_SHOW_FLASH_TIP = "KEY_SHOW_FLASH_TIP";

    public void setShowFlashTip(Context c, boolean show) {
        putBoolean(c, KEY_SHOW_FLASH_TIP, show);
    }

    public boolean shouldShowFlashTip(Context c) {
        // Defaults to true, so the tip shows until setShowFlashTip(false) is called.
        return getBoolean(c, KEY_SHOW_FLASH_TIP, true);
    }
}
