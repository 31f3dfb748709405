/*
 * Holds the signed-in User in memory as a process-wide singleton. It loads that user lazily from
 * the Room database on the first getUser call and writes changes back asynchronously through
 * RoomAccess. Most queries go through getUser and return a neutral value when no user exists:
 * false, 0, null, or true for isNotInList. Reward lookups pick either the female rule or the
 * default rule from the user's channel credit rules. Credit and fans-count changes save the user
 * and then post an EventBus event. setUser and getUser synchronize on the instance, while
 * clearUser, updatePushToken and isLoggingOut touch the field without locking.
 */
package com.mingle.twine.api;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.global.http.ArrayUtils;
import com.mingle.global.http.ErrorLogger;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.CreditRule;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.RewardPollfish;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserFansCountUpdatedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.ViewUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class UserSessionManager {

    /**
     * Null until setUser or the first successful getUser load, and null again after clearUser.
     */
    private User currentUser;

    public static UserSessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UserSessionManager() {
    }

    // Holder idiom: the instance is created on first access
    private static class SingletonHolder {
        private static final UserSessionManager INSTANCE = new UserSessionManager();
    }

    /**
     * A null argument is ignored, so only clearUser can empty the cache. This only replaces the
     * cached object and writes nothing to the database.
     */
    public synchronized void setUser(User user) {
        if (user != null) {
            currentUser = user;
        }
    }

    /**
     * Reached through postFansCountUpdate on the main thread. The argument goes to
     * setUnreadFansCount unchanged before the user is saved and the event is posted.
     */
    private void updateFansCount(int diff) {
        User user = getUser();
        if (user != null) {
            user.setUnreadFansCount(diff);
            saveUser(user);
            EventBus.getDefault().post(new UserFansCountUpdatedEvent());
        }
    }

    /**
     * A synchronous database read, run inside getUser's lock on whatever thread calls getUser.
     */
    private User loadUserFromDatabase() {
        return TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().getCurrentUser();
    }

    /**
     * Returns false only when userId appears in the current user's blocked ids. It returns true
     * when no user is loaded or the blocked array is empty.
     */
    public boolean isNotInList(int userId) {
        User user = getUser();
        if (user != null) {
            for (int i = 0; i < user.getBlockedUserIds().length; i++) {
                if (ArrayUtils.contains(user.getBlockedUserIds(), userId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads the user through getUser() and returns false when no user is available. A user
     * reaches the limit at 10, meaning counts 0 to 9 pass.
     */
    public boolean isUnderLimit(int userId) {
        User user = getUser();
        return user != null && user.getSayHiCount(userId) < 10;
    }

    public void clearUser() {
        currentUser = null;
    }

    /**
     * When isFemaleLookingForMales is true the female rule is used, otherwise the default rule.
     * Any missing link in that chain yields 0.
     */
    public int getRewardAmount() {
        User user = getUser();
        if (user != null && user.getChannelSetting() != null
                && user.getChannelSetting().getCreditRules() != null) {
            CreditRule rule;
            if (user.isFemaleLookingForMales()) {
                rule = user.getChannelSetting().getCreditRules().getFemaleRule();
            } else {
                rule = user.getChannelSetting().getCreditRules().getDefaultRule();
            }

            if (rule != null
                    && rule.getReward() != null) {
                return rule.getReward().getAmount();
            }
        }
        return 0;
    }

    public int getRewardIntervalMillis() {
        User user = getUser();
        if (user != null && user.getChannelSetting() != null
                && user.getChannelSetting().getCreditRules() != null) {
            CreditRule rule;
            if (user.isFemaleLookingForMales()) {
                rule = user.getChannelSetting().getCreditRules().getFemaleRule();
            } else {
                rule = user.getChannelSetting().getCreditRules().getDefaultRule();
            }

            if (rule != null
                    && rule.getReward() != null) {
                // Converts minutes to milliseconds; for example, an interval of 30 minutes returns
                // 30 × 60000 = 1,800,000.
                return rule.getReward().getIntervalMinutes() * 60000;
            }
        }
        return 0;
    }

    /**
     * Same rule selection as getRewardAmount, but returns the rule's getPollfish entry, or null
     * when the user, settings, rules or entry are missing.
     */
    public RewardPollfish getPollfishReward() {
        User user = getUser();
        if (user != null && user.getChannelSetting() != null
                && user.getChannelSetting().getCreditRules() != null) {
            CreditRule rule;
            if (user.isFemaleLookingForMales()) {
                rule = user.getChannelSetting().getCreditRules().getFemaleRule();
            } else {
                rule = user.getChannelSetting().getCreditRules().getDefaultRule();
            }

            if (rule != null
                    && rule.getPollfish() != null) {
                return rule.getPollfish();
            }
        }
        return null;
    }

    public int getPollfishIntervalMillis() {
        User user = getUser();
        if (user != null && user.getChannelSetting() != null
                && user.getChannelSetting().getCreditRules() != null) {
            CreditRule rule;
            if (user.isFemaleLookingForMales()) {
                rule = user.getChannelSetting().getCreditRules().getFemaleRule();
            } else {
                rule = user.getChannelSetting().getCreditRules().getDefaultRule();
            }

            if (rule != null
                    && rule.getPollfish() != null) {
                // Minutes to milliseconds as in getRewardIntervalMillis; for example, 5 minutes
                // gives 300,000.
                return rule.getPollfish().getIntervalMinutes() * 60000;
            }
        }
        return 0;
    }

    public User getUser() {
        synchronized (this) {
            // A load that throws calls handleMissingUser and returns null, leaving the cache empty
            // so the next call retries. A load that returns null is cached as null and returned
            // without that handler.
            if (currentUser == null) {
                try {
                    currentUser = loadUserFromDatabase();
                } catch (Throwable throwable) {
                    ViewUtils.handleMissingUser();
                    return null;
                }
            }
            return currentUser;
        }
    }

    public boolean canUseInbox(int userId) {
        User user = getUser();
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        // Needs a loaded user and a live inbox service, plus either visibility in the channel or a
        // match with userId.
        return user != null
                && inboxService != null
                && (user.isVisibleInChannel() || user.hasMatchId(userId));
    }

    /**
     * Whether the id is in the user's flag list, the same list addToBlockedList writes to. With no
     * user loaded this returns false.
     */
    public boolean isFlagged(int id) {
        User currentUser = getUser();
        if (currentUser != null) {
            return currentUser.hasFlagId(id);
        }
        return false;
    }

    public boolean isFeedUserFlagged(FeedUser feedUser) {
        User currentUser = getUser();
        if (currentUser != null && feedUser != null) {
            int id = feedUser.getId();
            return currentUser.hasFlagId(id);
        }
        return false;
    }

    /**
     * Unlike other callers of getUser, this also calls handleMissingUser when the load returns
     * null rather than throwing.
     */
    public boolean isUserNull() {
        User currentUser = getUser();
        if (currentUser == null) {
            ViewUtils.handleMissingUser();
            return true;
        }
        return false;
    }

    public User getStoredUser() {
        // Reads straight from the database on every call, bypassing and never updating the cached
        // currentUser.
        return TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().getCurrentUser();
    }

    public void saveUser(User user) {
        if (user == null) {
            return;
        }
        // The insert is asynchronous, so an immediate getStoredUser may not yet see this change.
        RoomAccess.insertUserAsync(user);
    }

    public void reportUserToCrashlytics(User user) {
        if (user != null) {
            // Any failure while setting keys is logged rather than thrown, so callers are never
            // interrupted.
            try {
                String lang = LocaleUtils.getLanguage(TwineApplication.getInstance());
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));
                FirebaseCrashlytics.getInstance().setCustomKey("user_name", user.getName());
                FirebaseCrashlytics.getInstance().setCustomKey("user_email", user.getEmail());
                FirebaseCrashlytics.getInstance().setCustomKey("device_id", user.getDeviceId());
                FirebaseCrashlytics.getInstance().setCustomKey("country_code", user.getCountryCode());
                FirebaseCrashlytics.getInstance().setCustomKey("language", lang);
            } catch (Throwable throwable) {
                ErrorLogger.logException(throwable);
            }
        }
    }

    /**
     * Adds the feed user's id to the flag list, so isFlagged and isFeedUserFlagged then return
     * true for that id.
     */
    public void addToBlockedList(FeedUser feedUser) {
        User user = getUser();
        if (user != null && feedUser != null) {
            // The change is written to the cached user first and then persisted with saveUser.
            user.addFlagId(feedUser.getId());
            saveUser(user);
        }
    }

    public void updatePushToken(String deviceToken) {
        // Reads the field directly instead of calling getUser, so nothing is sent until a user has
        // been loaded or set.
        if (currentUser != null) {
            Map<String, Object> params = new Base(TwineApplication.getInstance()).toParams();
            params.put("push_token", deviceToken);

            ApiManager.getInstance().updatePushToken(currentUser.getId(), params);
        }
    }

    public void postFansCountUpdate(int count) {
        // Hands the update to the main looper, so updateFansCount and its event post run on the
        // main thread whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> updateFansCount(count));
    }

    public void addCredits(int credit) {
        User user = getUser();
        if (user != null) {
            // The value is added as given, so a negative credit reduces the balance. The credits
            // event is posted only after the save has been queued.
            user.setCredits(user.getCredits() + credit);
            saveUser(user);
            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
        }
    }

    /** True while no user is signed in, as during a sign-out. */
    public boolean isLoggingOut() {
        // Checks only the cached field, so this also returns true before the first getUser load,
        // even when a user is stored in the database.
        return currentUser == null;
    }
}
