/*
 * Holds one user's profile, login tokens, search filters, counters and feature flags, filled from
 * JSON by Gson. Fields with a @SerializedName annotation read that JSON key, and the other fields
 * read their own snake_case names. Time values are kept as strings and parsed against the current
 * clock each time a check such as isPowerAccountInactive, isViewedMeUnlocked or isVideoRewardDue
 * runs. Reward checks also read the UserSessionManager singleton, and isVideoRewardDue also asks
 * Appodeal whether a rewarded video is loaded. Several collections start as null and are created
 * when first written.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.appodeal.ads.Appodeal;
import com.google.gson.annotations.SerializedName;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.http.utils.DateTimeUtils;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of a User works only if every field value it
 * holds is serializable too.
 */
public class User implements Serializable {

    /**
     * Possible user_status values. isScammed and isBanned compare the first two against the
     * status, ignoring case.
     */
    public static final String USER_BANNED_STATUS = "banned";
    public static final String USER_SCAMMED_STATUS = "scammed";
    public static final String USER_NEW_USER_STATUS = "new_user";

    public static final int MAX_AGE = 99;
    public static final int MIN_AGE = 18;
    /**
     * Gender and looking_for values, matched ignoring case in isFemaleLookingForMales.
     */
    public final static String FEMALE = "female";
    public final static String MALE = "male";
    public final static String BOTH = "both";

    /**
     * Length bounds for a user name. They are kept apart from the regexes, which check only which
     * characters are used.
     */
    public static final int MIN_USERNAME_LENGTH = 3;
    public static final int MAX_USERNAME_LENGTH = 40;
    /**
     * Matches a whole name built only from Unicode letters, spaces, hyphens and apostrophes, with
     * at least one character, so a one-character name passes the regex and the length check must
     * be applied separately.
     */
    public static final String USERNAME_REGEX = "^[\\p{L}\\ \\-\\']+$";
    /**
     * Matches any single character outside the allowed set, so it can be used to find or strip the
     * characters that make USERNAME_REGEX fail.
     */
    public static final String USERNAME_REGEX_NOT_ALLOW = "[^\\p{L}\\ \\-\\']";


    @SerializedName("screen_view_tracking")
    private ScreenViewTracking screenViewTracking;
    private int id;
    private String name;
    private int year_of_birth;
    private String about_you;
    private String looking_for;

    private ArrayList<String> looking_for_countries;
    private String location;
    private String gender;
    private String user_status;

    private ArrayList<Label> labels;
    private int[] label_ids;

    private String main_device_id;
    private String main_auth_token;


    private String auth_token;
    private String device_id;
    private String email;
    private String fbuser_id;
    public String google_user_id;
    private int inbox_user_id;

    private String occupation;
    private String ethnicity;
    private String education;

    private String religion;
    private String religion_seriousness;
    private ArrayList<String> ispeak_languages;
    private ArrayList<Integer> matchIds;
    private ArrayList<Integer> flagIds;

    private String created_at;
    private String country_code;
    private String next_lucky_spin_time_utc;

    private ArrayList<DiscountReward> discounts;


    private int unread_charms_count;
    private int unread_fans_count;
    private int unread_viewed_me_count;


    /**
     * These are Boolean wrappers rather than booleans, so a missing JSON value stays null.
     * getPendingActionCount counts a null upload_video_bonus_claimed as not claimed.
     */
    private Boolean invite_friend_bonus_claimed;
    private Boolean upload_video_bonus_claimed;
    private Boolean looking_globally;
    private Boolean viewed_me_feature_enabled;
    private boolean fans_feature_enabled;
    private boolean feed_search_hidden;

    /**
     * Search filters stay null when unset, so callers must check for null before unboxing.
     */
    private Integer looking_for_distance;
    private Integer looking_for_min_age;
    private Integer looking_for_max_age;

    private String unlocked_fans_until;

    private String unlocked_viewed_me_until;
    private CreditProduct default_rich_package;

    @SerializedName("next_video_rewardable_time_utc")
    private String nextVideoRewardableTimeUtc;

    private String power_account_active_until;
    private String next_power_account_renewable_time_utc;

    private ABTest ab_test;
    /**
     * Starts false.
     */
    private boolean can_logout = false;
    @SerializedName("next_survey_rewardable_time_utc")
    private String nextSurveyRewardableTimeUtc;
    @SerializedName("feed_ignore_limited_countries")
    private boolean feedIgnoreLimitedCountries;

    /**
     * Starts true, so the value stays true unless JSON or setLoadSaleEventCampaign changes it.
     */
    @SerializedName("load_campaign")
    private boolean loadSaleEventCampaign = true;

    @SerializedName("test_mode_enabled")
    private boolean testModeEnabled;

    @SerializedName("sample_photo_url")
    private String samplePhotoUrl;

    private String branchio_url;

    @SerializedName("photo_setting")
    private PhotoSetting photoSetting;

    @SerializedName("language_preference")
    private String languagePreference;
    @SerializedName("verification_result")
    private VerificationResult verificationResult;

    @SerializedName("is_verified")
    private boolean verified;

    /**
     * Calls equalsIgnoreCase on the constant, so a null user_status gives false rather than
     * throwing.
     */
    public boolean isScammed() {
        return USER_SCAMMED_STATUS.equalsIgnoreCase(user_status);
    }

    public boolean isBanned() {
        return USER_BANNED_STATUS.equalsIgnoreCase(user_status);
    }

    public void setUserStatus(String user_status) {
        this.user_status = user_status;
    }

    public String getUserStatus() {
        return user_status;
    }

    public void setLookingGlobally(Boolean looking_globally) {
        this.looking_globally = looking_globally;
    }

    public Boolean getLookingGlobally() {
        return looking_globally;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getYearOfBirth() {
        return year_of_birth;
    }

    public void setYearOfBirth(int yob) {
        this.year_of_birth = yob;
    }

    public void setAboutYou(String aboutYou) {
        this.about_you = aboutYou;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getReligionSeriousness() {
        return religion_seriousness;
    }

    public void setReligionSeriousness(String religionSeriousness) {
        this.religion_seriousness = religionSeriousness;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLookingFor() {
        return looking_for;
    }

    public void setLookingFor(String looking_for) {
        this.looking_for = looking_for;
    }

    public ArrayList<String> getLookingForCountries() {
        return looking_for_countries;
    }

    public void setLookingForCountries(ArrayList<String> looking_for_countries) {
        this.looking_for_countries = looking_for_countries;
    }

    public Integer getLookingForDistance() {
        return looking_for_distance;
    }

    public void setLookingForDistance(Integer looking_for_distance) {
        this.looking_for_distance = looking_for_distance;
    }

    public Integer getLookingForMinAge() {
        return looking_for_min_age;
    }

    public void setLookingForMinAge(Integer looking_for_min_age) {
        this.looking_for_min_age = looking_for_min_age;
    }

    public Integer getLookingForMaxAge() {
        return looking_for_max_age;
    }

    public void setLookingForMaxAge(Integer lookingForMaxAge) {
        this.looking_for_max_age = lookingForMaxAge;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public ArrayList<UserPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }

    public ArrayList<UserVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<UserVideo> videos) {
        this.videos = videos;
    }

    public PhotoSetting getPhotoSetting() {
        return photoSetting;
    }

    public void setPhotoSetting(PhotoSetting photoSetting) {
        this.photoSetting = photoSetting;
    }

    /**
     * These arrays are stored and returned as given, with no copy, so a caller that edits an array
     * changes this user's data.
     */
    private int[] blocked_user_ids;
    private int[] remined_user_ids;
    private int credits;
    private int lucky_point;
    private ChannelSettings channel_setting;
    private int primary_photo_id;
    private int primary_video_id;
    private ArrayList<UserPhoto> photos;
    private ArrayList<UserVideo> videos;
    private UserSetting user_setting;
    private UserSettings settings;

    /**
     * save temp say hi map with key: userId, value: count say hi
     */
    private ArrayMap<Integer, Integer> sayHiCountMap;

    public int[] getBlockedUserIds() {
        return blocked_user_ids;
    }

    public void setBlockedUserIds(int[] blockedUserIds) {
        this.blocked_user_ids = blockedUserIds;
    }

    public int[] getRemindedUserIds() {
        return remined_user_ids;
    }

    public void setRemindedUserIds(int[] remindedUserIds) {
        this.remined_user_ids = remindedUserIds;
    }

    public ScreenViewTracking getScreenViewTracking() {
        return screenViewTracking;
    }

    public void setScreenViewTracking(ScreenViewTracking screenViewTracking) {
        this.screenViewTracking = screenViewTracking;
    }

    /**
     * Credits bucket:
     * <br/>0<br/>1-20<br/>21-50<br/>51-100<br/>101-200<br/>201-500<br/>501-1000<br/>1001-2000<br/>>2000
     */
    public String getCreditsRange() {
        if (credits <= 0) {
            return "0";
        } else if (credits <= 20) {
            return "1-20";
        } else if (credits <= 50) {
            return "21-50";
        } else if (credits <= 100) {
            return "51-100";
        } else if (credits <= 200) {
            return "101-200";
        } else if (credits <= 500) {
            return "201-500";
        } else if (credits <= 1000) {
            return "501-1000";
        } else if (credits <= 2000) {
            return "1001-2000";
        } else {
            return ">2000";
        }
    }

    /**
     * Clamps a negative balance to zero and writes that back to the field, so this getter can
     * change state. For example, a deserialized value of -5 becomes 0 here and stays 0.
     */
    public int getCredits() {
        if (credits < 0) {
            credits = 0;
        }
        return credits;
    }

    /**
     * Clamps negative input to zero, so a negative balance can only appear through
     * deserialization.
     */
    public void setCredits(int credits) {
        if (credits < 0) {
            this.credits = 0;
        } else {
            this.credits = credits;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthToken() {
        return auth_token;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceId() {
        return device_id;
    }

    /**
     * A null photo list counts as zero.
     */
    public int getPhotoCount() {
        return photos != null ? photos.size() : 0;
    }

    public int getVideoCount() {
        return videos != null ? videos.size() : 0;
    }

    /**
     * Counts the credit earning actions that are currently available to the user.
     */
    public int getPendingActionCount() {
        int count = 0;
        if (channel_setting != null && channel_setting.getCreditRules() != null) {
            // Picks the female credit rule for a female user looking for males or both, and the
            // default rule otherwise.
            CreditRule creditRule = isFemaleLookingForMales() ? channel_setting.getCreditRules().getFemaleRule() : channel_setting.getCreditRules().getDefaultRule();
            // Actions are counted only while the balance is below the rule's threshold. At or
            // above the threshold the result is 0.
            if (credits < creditRule.getCreditThreshold()) {
                // Counts the upload-video bonus only when the rule grants a positive bonus and the
                // claimed flag is not TRUE, so both null and FALSE count as unclaimed.
                if (creditRule.getUploadVideoBonus() > 0 && Boolean.TRUE != getUploadVideoBonusClaimed())
                    count++;
                // This action is counted every time the balance is below the threshold, so the
                // result is at least 1 in that case. For example, with threshold 50, 10 credits,
                // bonus 5, flag null and no reward due, the count is 2.
                count++;
                // The video and survey actions each add one only when the rule defines that reward
                // and the matching due check passes, so the result is at most four.
                if (creditRule.getVideoReward() != null && isVideoRewardDue())
                    count++;
                if (creditRule.getSurveyReward() != null && isSurveyRewardDue())
                    count++;
            }
        }
        return count;
    }

    public void setDeviceId(String did) {
        this.device_id = did;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFbuserId(String fbuser_id) {
        this.fbuser_id = fbuser_id;
    }

    public void setGoogleUserId(String google_user_id) {
        this.google_user_id = google_user_id;
    }

    public void setInboxUserId(int inbox_user_id) {
        this.inbox_user_id = inbox_user_id;
    }

    public int getId() {
        return id;
    }

    public String getFbuserId() {
        return fbuser_id;
    }

    public String getGoogleUserId() {
        return google_user_id;
    }

    public int getInboxUserId() {
        return inbox_user_id;
    }

    public int getLuckyPoint() {
        return lucky_point;
    }

    public void setLuckyPoint(int lucky_point) {
        this.lucky_point = lucky_point;
    }

    public String getNextLuckySpinTimeUtc() {
        return next_lucky_spin_time_utc;
    }

    public void setNextLuckySpinTimeUtc(String luckySpinTimeUtc) {
        this.next_lucky_spin_time_utc = luckySpinTimeUtc;
    }

    public String getNextVideoRewardableTimeUtc() {
        return nextVideoRewardableTimeUtc;
    }

    public void setNextVideoRewardableTimeUtc(String value) {
        nextVideoRewardableTimeUtc = value;
    }

    public String getPowerAccountActiveUntil() {
        return power_account_active_until;
    }

    /**
     * Parses the end time with an offset pattern that has no milliseconds. The account counts as
     * active when that time is now or later. A missing or unparsable time counts as inactive.
     */
    public boolean isPowerAccountInactive() {
        if (power_account_active_until != null) {
            Date renewTime = DateTimeUtils.parse(power_account_active_until, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            if (renewTime != null) {
                Date now = new Date();
                // Equivalent to !(after || equals), so the result is true only when the end time
                // is strictly in the past.
                return renewTime.after(now) || renewTime.equals(now) ? false : true;
            }
        }
        return true;
    }

    /**
     * Requires channel_setting to be non-null, since it is dereferenced without a check. The
     * visibility value is compared ignoring case.
     */
    public boolean isPowerAccountOnlyChannel() {
        return (channel_setting.getVisibility() != null && channel_setting.getVisibility().equalsIgnoreCase("power_account_only"));
    }

    public String getAboutYou() {
        return about_you;
    }

    public String getMainAuthToken() {
        return main_auth_token;
    }

    public String getMainDeviceId() {
        return main_device_id;
    }

    public void setMainAuthToken(String main) {
        this.main_auth_token = main;
    }

    public void setMainDeviceId(String md) {
        this.main_device_id = md;
    }

    public void setPowerAccountActiveUntil(String until) {
        this.power_account_active_until = until;
    }

    /**
     * Returns true only when the stored time parses and lies strictly after now. An empty or
     * unparsable value gives false.
     */
    public boolean isPowerAccountRenewable() {
        if (!TextUtils.isEmpty(next_power_account_renewable_time_utc)) {
            Date date = DateTimeUtils.parse(next_power_account_renewable_time_utc, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            if (date != null) {
                return date.after(new Date());
            }
        }
        return false;
    }

    /**
     * A survey reward can be due only while the session holds a reward object. An empty or
     * unparsable next time counts as due at once.
     */
    public boolean isSurveyRewardDue() {
        final boolean r = UserSessionManager.getInstance().getPollfishReward() != null;

        if (r) {
            if (TextUtils.isEmpty(getNextSurveyRewardableTimeUtc()))
                return true;

            try {
                Date nextTime = DateUtils.parseServerTime(getNextSurveyRewardableTimeUtc());
                if (null == nextTime)
                    return true;

                Date nowTime = new Date();
                // Due once the next time is reached; a difference of exactly zero also counts as
                // due.
                return (nextTime.getTime() - nowTime.getTime()) <= 0;
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return false;
    }

    /**
     * A video reward can be due only while the session reward amount is positive. An empty or
     * unparsable next time counts as due without asking for a loaded ad.
     */
    public boolean isVideoRewardDue() {
        final boolean processing = UserSessionManager.getInstance().getRewardAmount() > 0;

        if (processing) {
            if (TextUtils.isEmpty(getNextVideoRewardableTimeUtc()))
                return true;

            try {
                Date nextTime = DateUtils.parseServerTime(getNextVideoRewardableTimeUtc());
                if (null == nextTime)
                    return true;

                Date nowTime = new Date();
                // Once the time has passed, the result also depends on a rewarded video ad being
                // loaded. A future time falls through to false.
                if ((nextTime.getTime() - nowTime.getTime()) <= 0) {
                    return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return false;
    }

    public void setNextPowerAccountRenewableTimeUtc(String value) {
        next_power_account_renewable_time_utc = value;
    }

    public String getNextPowerAccountRenewableTimeUtc() {
        return next_power_account_renewable_time_utc;
    }

    public String getBranchioUrl() {
        return branchio_url;
    }

    public void setBranchioUrl(String url) {
        this.branchio_url = url;
    }

    /**
     * Url of the primary photo, otherwise of the primary video, otherwise an empty string.
     */
    public String getPrimaryMediaUrl() {
        if (getPrimaryPhotoId() != 0 && !TextUtils.isEmpty(UserPhoto.smallProfileUrlOrEmpty(findPrimaryPhoto()))) {
            return UserPhoto.smallProfileUrlOrEmpty(findPrimaryPhoto());
        } else if (getPrimaryVideoId() != 0 && !TextUtils.isEmpty(UserVideo.largeThumbnailUrlOrEmpty(findPrimaryVideo()))) {
            return UserVideo.largeThumbnailUrlOrEmpty(findPrimaryVideo());
        }
        return "";
    }

    /**
     * Checks only the id. Unlike getPrimaryMediaUrl, it does not check that a photo with that id
     * is in the list.
     */
    public boolean hasPrimaryPhoto() {
        return primary_photo_id != 0;
    }

    public int getPrimaryPhotoId() {
        return primary_photo_id;
    }

    public void setPrimaryPhotoId(int primary_photo_id) {
        this.primary_photo_id = primary_photo_id;
    }

    public int getUnreadViewedMeCount() {
        return unread_viewed_me_count;
    }

    public void setUnreadViewedMeCount(final int count) {
        unread_viewed_me_count = count;
    }

    public int getUnreadCharmsCount() {
        return unread_charms_count;
    }

    public void setUnreadCharmsCount(int unread_charms_count) {
        this.unread_charms_count = unread_charms_count;
    }

    public int getUnreadFansCount() {
        return unread_fans_count;
    }

    public void setUnreadFansCount(int unread_fans_count) {
        this.unread_fans_count = unread_fans_count;
    }

    public int getPrimaryVideoId() {
        return primary_video_id;
    }

    public void setPrimaryVideoId(int primary_video_id) {
        this.primary_video_id = primary_video_id;
    }

    public boolean hasPrimaryVideo() {
        return primary_video_id != 0;
    }

    public boolean hasPrimaryMedia() {
        return hasPrimaryPhoto() || hasPrimaryVideo();
    }

    public void setUploadVideoBonusClaimed(Boolean claimed) {
        this.upload_video_bonus_claimed = claimed;
    }

    public Boolean getUploadVideoBonusClaimed() {
        return upload_video_bonus_claimed;
    }

    public void setInviteFriendBonusClaimed(Boolean claimed) {
        this.invite_friend_bonus_claimed = claimed;
    }

    public Boolean getInviteFriendBonusClaimed() {
        return invite_friend_bonus_claimed;
    }

    public ArrayList<String> getIspeakLanguages() {
        return ispeak_languages;
    }

    public void setIspeakLanguages(ArrayList<String> languages) {
        this.ispeak_languages = languages;
    }

    public int[] getLabelIds() {
        return label_ids;
    }

    public void setLabelIds(int[] label_ids) {
        this.label_ids = label_ids;
    }

    public ArrayList<Integer> getMatchIds() {
        return matchIds;
    }

    public void setMatchIds(ArrayList<Integer> ids) {
        this.matchIds = ids;
    }

    /**
     * A null list means no match. The int is boxed, so contains compares values, not positions.
     */
    public boolean hasMatchId(int id) {
        return matchIds != null ? matchIds.contains(id) : false;
    }

    /**
     * Creates the list on first use and skips duplicates, so each id appears at most once.
     */
    public void addMatchId(int id) {
        if (matchIds == null) {
            matchIds = new ArrayList<>();
        }
        if (!matchIds.contains(id)) {
            matchIds.add(id);
        }
    }

    public CreditProduct getDefaultRichPackage() {
        return default_rich_package;
    }

    public void setDefaultRichPackage(CreditProduct richPackage) {
        this.default_rich_package = richPackage;
    }

    public Boolean getViewedMeFeatureEnabled() {
        return viewed_me_feature_enabled;
    }

    public void setViewedMeFeatureEnabled(Boolean value) {
        viewed_me_feature_enabled = value;
    }

    public String getUnlockedViewedMeUntil() {
        return unlocked_viewed_me_until;
    }

    public void setUnlockedViewedMeUntil(String until) {
        this.unlocked_viewed_me_until = until;
    }

    /**
     * Parses with a pattern that includes milliseconds, unlike the power-account checks. The
     * feature stays unlocked only while now is strictly before the end time.
     */
    public boolean isViewedMeUnlocked() {
        if (TextUtils.isEmpty(unlocked_viewed_me_until)) {
            return false;
        } else {
            Date viewedMeUnlockedDate =
                    DateTimeUtils.parse(unlocked_viewed_me_until, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            return new Date().before(viewedMeUnlockedDate);

        }
    }

    /**
     * Uses the same millisecond pattern and strict before-now rule as isViewedMeUnlocked.
     */
    public boolean isFansUnlocked() {
        if (TextUtils.isEmpty(unlocked_fans_until)) {
            return false;
        } else {
            Date date =
                    DateTimeUtils.parse(unlocked_fans_until, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            return new Date().before(date);
        }
    }

    /**
     * Needs gender "female" and looking_for "male" or "both", all ignoring case. A null gender or
     * looking_for gives false.
     */
    public boolean isFemaleLookingForMales() {
        return FEMALE.equalsIgnoreCase(getGender()) && (MALE.equalsIgnoreCase(getLookingFor()) || BOTH.equalsIgnoreCase(getLookingFor()));
    }

    /**
     * @see UserSetting
     */
    public UserSetting getUserSetting() {
        return user_setting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.user_setting = userSetting;
    }

    /**
     * Adds to any earlier total for that user. For example, adding 2 and then 3 leaves 5. A
     * negative count lowers the total.
     */
    public void addSayHiCount(int userId, int count) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
        }
        if (sayHiCountMap.containsKey(userId)) {
            final int newCount = sayHiCountMap.get(userId) + count;
            sayHiCountMap.put(userId, newCount);
        } else {
            sayHiCountMap.put(userId, count);
        }
    }

    /**
     * Creates the map even on this read path. An unknown user or an empty map returns 0.
     */
    public int getSayHiCount(int userId) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
            return 0;
        }
        final Integer c = sayHiCountMap.get(userId);
        return c != null ? c : 0;
    }

    public ArrayMap<Integer, Integer> getSayHiCountMap() {
        return sayHiCountMap;
    }

    public void setSayHiCountMap(ArrayMap<Integer, Integer> sayHiCountMap) {
        this.sayHiCountMap = sayHiCountMap;
    }

    /**
     * Buckets the whole days since created_at. For example, 10 days returns "8-14", 45 days
     * returns "30-60", and 91 days returns ">90".
     */
    public String getAccountAgeRange() {
        int days = DateUtils.daysSince(created_at);
        if (days <= 3) {
            return "0-3";
        } else if (days <= 7) {
            return "4-7";
        } else if (days <= 14) {
            return "8-14";
        } else if (days <= 30) {
            return "15-30";
        } else if (days <= 60) {
            return "30-60";
        } else if (days <= 90) {
            return "60-90";
        } else {
            return ">90";
        }
    }


    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String value) {
        created_at = value;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setCountryCode(String value) {
        country_code = value;
    }

    /**
     * Returns the flag ids, creating an empty list when none is set.
     */
    public ArrayList<Integer> getFlagIds() {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }
        return flagIds;
    }

    /**
     * Set NEW entire list.
     */
    public void setFlagIds(ArrayList<Integer> flagIds) {
        this.flagIds = flagIds;
    }

    /**
     * Creates the list lazily and skips ids that are already present.
     */
    public void addFlagId(int flagId) {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }
        if (!flagIds.contains(flagId)) {
            flagIds.add(flagId);
        }
    }

    public boolean hasFlagId(int flagId) {
        return flagIds != null ? flagIds.contains(flagId) : false;
    }

    public ABTest getAbTest() {
        return ab_test;
    }

    public void setAbTest(ABTest value) {
        ab_test = value;
    }

    public ChannelSettings getChannelSetting() {
        return channel_setting;
    }

    public void setChannelSetting(ChannelSettings value) {
        channel_setting = value;
    }

    public void setAuthToken(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnlockedFansUntil() {
        return unlocked_fans_until;
    }

    public void setUnlockedFansUntil(String until) {
        unlocked_fans_until = until;
    }

    public boolean isFansFeatureEnabled() {
        return fans_feature_enabled;
    }

    public void setFansFeatureEnabled(boolean b) {
        fans_feature_enabled = b;
    }

    public boolean isFeedSearchHidden() {
        return feed_search_hidden;
    }

    public void setFeedSearchHidden(boolean feed_search_hidden) {
        this.feed_search_hidden = feed_search_hidden;
    }

    public boolean isFeedIgnoreLimitedCountries() {
        return feedIgnoreLimitedCountries;
    }

    public void setFeedIgnoreLimitedCountries(boolean feedIgnoreLimitedCountries) {
        this.feedIgnoreLimitedCountries = feedIgnoreLimitedCountries;
    }

    public boolean isCanLogout() {
        return can_logout;
    }

    /**
     * The argument must not be null, because it is unboxed into the primitive field.
     */
    public void setCanLogout(Boolean canLogout) {
        this.can_logout = canLogout;
    }

    public String getNextSurveyRewardableTimeUtc() {
        return nextSurveyRewardableTimeUtc;
    }

    public void setNextSurveyRewardableTimeUtc(String value) {
        nextSurveyRewardableTimeUtc = value;
    }

    public VerificationResult getVerificationResult() {
        return verificationResult;
    }

    public void setVerificationResult(VerificationResult verificationResult) {
        this.verificationResult = verificationResult;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean getIsVerified() {
        return verified;
    }

    public SaleEventCampaign getSaleEventCampaign() {
        return saleEventCampaign;
    }

    public void setSaleEventCampaign(SaleEventCampaign saleEventCampaign) {
        this.saleEventCampaign = saleEventCampaign;
    }

    public boolean isLoadSaleEventCampaign() {
        return loadSaleEventCampaign;
    }

    public void setLoadSaleEventCampaign(boolean loadSaleEventCampaign) {
        this.loadSaleEventCampaign = loadSaleEventCampaign;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public void setTestModeEnabled(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }


    public String getSamplePhotoUrl() {
        return samplePhotoUrl;
    }

    public void setSamplePhotoUrl(String url) {
        samplePhotoUrl = url;
    }

    /**
     * Reads the JSON key "campaign". The separate flag loadSaleEventCampaign reads
     * "load_campaign".
     */
    @SerializedName("campaign")
    private SaleEventCampaign saleEventCampaign;

    /**
     * Visible when the visibility is "all_users" ignoring case, or when the channel is
     * power-account-only and the power account is active. The checks run left to right and stop
     * early, so isPowerAccountOnlyChannel runs only after channel_setting and its visibility are
     * known to be non-null. A null channel or visibility gives false.
     */
    public boolean isVisibleInChannel() {
        return channel_setting != null &&
                channel_setting.getVisibility() != null &&
                ((channel_setting.getVisibility()).equalsIgnoreCase("all_users") ||
                        (!isPowerAccountInactive() && isPowerAccountOnlyChannel())
                );
    }

    /**
     * Returns the first non-null photo whose id equals primary_photo_id. Returns null when the
     * list is null or nothing matches, including when the primary id is zero and no photo has id
     * zero.
     */
    private UserPhoto findPrimaryPhoto() {
        if (photos != null) {
            for (UserPhoto userPhoto : photos) {
                if (userPhoto != null && userPhoto.getId() == primary_photo_id) {
                    return userPhoto;
                }
            }
        }

        return null;
    }

    /**
     * Works the same way as findPrimaryPhoto, but for videos and primary_video_id.
     */
    private UserVideo findPrimaryVideo() {
        if (videos != null) {
            for (UserVideo userVideo : videos) {
                if (userVideo != null && userVideo.getId() == primary_video_id) {
                    return userVideo;
                }
            }
        }

        return null;
    }

    public ArrayList<DiscountReward> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(ArrayList<DiscountReward> discounts) {
        this.discounts = discounts;
    }

    /**
     * Accepts only non-null discounts whose reward type is "random_reward", and only while no such
     * discount is stored. Any other discount is ignored without notice. The list is created on the
     * first accepted add.
     */
    public void addDiscount(DiscountReward discount) {
        if (discount != null) {
            if ("random_reward".equals(discount.getRewardType())) {
                if (getRandomRewardDiscount() == null) {
                    if (discounts == null) discounts = new ArrayList<>();
                    discounts.add(discount);
                }
            }
        }
    }

    /**
     * Filters on getType, not on the getRewardType that addDiscount checks. Returns a new list
     * each time, which is empty for a null type or no match.
     */
    public List<DiscountReward> getDiscountsByType(String type) {
        List<DiscountReward> result = new ArrayList<>();

        if (!ViewUtils.isEmpty(discounts)) {
            for (DiscountReward dis : discounts) {
                if (type != null && type.equals(dis.getType()))
                    result.add(dis);
            }
        }
        return result;
    }

    public boolean hasRandomRewardDiscount() {
        return getRandomRewardDiscount() != null;
    }

    /**
     * Returns the first stored discount whose reward type is "random_reward", or null.
     */
    public DiscountReward getRandomRewardDiscount() {
        if (!ViewUtils.isEmpty(discounts)) {
            for (DiscountReward dis : discounts) {
                if ("random_reward".equals(dis.getRewardType()))
                    return dis;
            }
        }
        return null;
    }

    public UserSettings getSettings() {
        return settings;
    }

    /** Ads show to users without an active power account. */
    public boolean shouldShowAds() {
        // Uses isPowerAccountInactive, so a missing or unparsable end time also means ads are
        // shown.
        return isPowerAccountInactive();
    }
}
