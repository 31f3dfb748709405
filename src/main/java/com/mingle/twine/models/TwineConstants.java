/*
 * Gathers shared constants for the app: request parameter names, file extensions, format strings,
 * time spans in milliseconds and maps from gender values to string resources. The format strings
 * carry their own placeholders, and callers must supply a matching number of arguments. The gender
 * maps turn the values male, female and both into Android string resource ids for display.
 */
package com.mingle.twine.models;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppFlags;

import java.util.HashMap;

public class TwineConstants {
    public static final String RICH_PACKAGE_TYPE_PA = "pa";
    public static final String RICH_PACKAGE_TYPE_COIN = "coin";
    public static final String CHECK_MATCHED_PARAM = "check_matched";
    public static final String STARTING_AFTER_PARAM = "starting_after";
    public static final String DURATION_PARAM = "duration";
    public static final String RECEIVER_ID_PARAM = "receiver_id";
    public static final String INTERACTION_INFO_PARAM = "interaction_info";
    public static final String PAGE_KEY_PARAM = "page";
    public static final String PARAM_FILE = "file";
    public static final String PARAM_LIKE_HI_TRACKING_SCREEN = "screen";
    public static final String PARAM_LIKE_HI_TRACKING_VIDEO_ID = "video_id";
    public static final String PARAM_LOAD_SALE_EVENT_CAMPAIGN = "load_campaign";
    public static final String DEFAULT_PHOTO_EXTENSION = ".jpg";
    public static final String DEFAULT_VIDEO_EXTENSION = ".mp4";
    public static final String DEFAULT_SHOW_FILTER_COUNTRY = "default_show_filter_country";
    public static final String IS_RATING_APP = "is_rating_app";
    public static final String FEEDBACK_TYPE = "feedback_type";
    /**
     * "%%" prints a literal percent sign, so 45 gives "45 %".
     */
    public static final String PERCENT_PROGRESS_FORMAT = "%d %%";
    /**
     * Takes the current index and the total. For example, 3 and 10 give "3/10".
     */
    public static final String MEDIA_PAGE_FORMAT = "%d/%d";
    /**
     * Takes two arguments: a base and a value that goes between /info/ and /faq.
     */
    public static final String FAQ_LINK = "%s/info/%s/faq";
    /**
     * Wraps the given body text in HTML that styles the body text white.
     */
    public static final String GDPR_HTML_FORMAT = "<html><head><style type=\"text/css\">body{color: #ffffff}</style></head><body>%s</body></html>";
    public static final int FEEDBACK_TYPE_DEFAULT = 0;
    public static final int FEEDBACK_TYPE_DELETE_ACCOUNT = 1;
    public static final int MAX_PHOTO_SIZE = 800;
    public static final int MAX_PHOTO_VERIFICATION_SIZE = 300;
    public static final int MAX_TIME_DISPLAY_SAY_HI_CONFIRM_DIALOG = 1;

    /**
     * 300,000 ms is five minutes in debug builds. 3,600,000 ms is one hour otherwise.
     */
    public static final long REFRESH_LOCATION_TIME = AppFlags.DEBUG ? 300000L : 3600000L;
    public static final long SECOND = 1000L;
    public static final long MINUTE = 60000L;
    public static final long HOUR = 3600000L;
    public static final long DAY = 86400000L;
    /**
     * DAY is a long, so the product is computed in long: 2 * 30 * 86,400,000 = 5,184,000,000 ms,
     * or sixty days. This would overflow an int.
     */
    public static final long OUT_DATE_USER_TIME = 2 * 30 * DAY;
    public static final long CLICK_VIEW_THRESHOLD = 600;
    public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
    public static final String GCM_TAG = "[Twine] [GCM]";
    /**
     * Takes two arguments, which fill the path segment and the language_preference value.
     */
    public static final String PLUS_POLICY_URL = "/info/%s/subscription?device_type=android_phone&rich_package=true&language_preference=%s";
    public static final String GCM_MEDIA_URL = "media-url";
    public static final String GCM_BANNED = "banned";
    public static final String GCM_CONVERSATION_ID = "conversation_id";
    public static final String GCM_CONVERSATION_COUNT = "notification_count";
    public static final String GCM_MESSAGE = "message";
    public static final String GCM_MESSAGE_TYPE = "n_type";
    /**
     * Double-brace initialization creates an anonymous HashMap subclass and fills it once, when
     * the class loads.
     */
    public static HashMap<String, Integer> GENDER_MAP = new HashMap<String, Integer>() {
        {
            put("male", R.string.tw_gender_man);
            put("female", R.string.tw_gender_woman);
            put("both", R.string.tw_gender_both);
        }
    };
    /**
     * Same keys as GENDER_MAP, but the male and female values map to the plural resources.
     */
    public static HashMap<String, Integer> GENDER_LOOKING_FOR_MAP = new HashMap<String, Integer>() {
        {
            put("male", R.string.tw_gender_men);
            put("female", R.string.tw_gender_women);
            put("both", R.string.tw_gender_both);
        }
    };
}
