package com.mingle.twine.utils;

import android.app.Activity;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.models.requests.UploadMedia;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.TwineSession;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.utils.observers.ApiCallback;
import com.mingle.twine.utils.observers.SimpleSingleObserver;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.response.CreateUserResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import com.mingle.twine.models.PhotoSetting;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.utils.rx.RxUtils;
import android.app.Application;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.google.gson.Gson;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.billing.BillingClientWrapper;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent;
import com.mingle.twine.net.jobs.LuckySpinTriggerJob;
import com.mingle.twine.net.jobs.WorkManagerHolder;
import java.util.concurrent.TimeUnit;

/**
 * Session-wide state and actions that outlive a screen: the unread notification count, the inbox
 * user id, feed cache writes, purchase consumption and the session flags.
 */
public final class TwineSessionManager {
    /** The one instance, as the Kotlin callers name it. */
    public static final TwineSessionManager instance = new TwineSessionManager();

    private final MutableLiveData<Long> countLiveData = new MutableLiveData<>();
    private boolean rewardFlag;
    private boolean feedFilterChanged;
    private boolean luckySpinReady;
    private final MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<List<FeedUser>> usersLiveData = new MutableLiveData<>();
    private long lastActiveTime;
    private BillingClient billingClient;

    private TwineSessionManager() {
    }

    public static TwineSessionManager getInstance() {
        return instance;
    }

    /**
     * Starts the signed-in user's inbox session: asks the server for the user's inbox account and
     * posts the outcome as an InboxCreateUserEvent, which the resumed screen turns into the
     * session (or a retry dialog, which calls this again).
     */
    public void loadInboxUserId(int retry) {
        User user = UserSessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        ApiManager.getInstance().getInboxUserId(user.getId())
                .subscribe((GetInboxUserIdResponse response) -> {
                    InboxCreateUserEvent event = new InboxCreateUserEvent();
                    event.setStatus("success");
                    event.setResponse(new CreateUserResponse(response.getInboxUserId()));
                    EventBus.getDefault().post(event);
                }, (Throwable error) -> {
                    InboxCreateUserEvent event = new InboxCreateUserEvent();
                    event.setStatus("failed");
                    event.setError(error);
                    EventBus.getDefault().post(event);
                });
    }

    public void setRewardFlag(boolean rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public boolean getRewardFlag() {
        return rewardFlag;
    }

    public void setFeedFilterChanged(boolean changed) {
        this.feedFilterChanged = changed;
    }

    public boolean isFeedFilterChanged() {
        return feedFilterChanged;
    }

    /**
     * Forgets the session state at logout.
     */
    public void clearCaches() {
        rewardFlag = false;
        feedFilterChanged = false;
        clearFans();
        countLiveData.postValue(0L);
    }

    public void saveLastActiveTime(Context context, boolean lowRamDevice) {
        this.lastActiveTime = System.currentTimeMillis();
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /** Until a count is set, it is the one the last session stored. */
    public LiveData<Long> getCountLiveData() {
        if (countLiveData.getValue() == null) {
            countLiveData.setValue(AppPreferences.getInstance().getNotificationCount(TwineApplication.getInstance()));
        }
        return countLiveData;
    }

    public void incrementUnread(Context context) {
        setUnread(context, AppPreferences.getInstance().getNotificationCount(context) + 1);
    }

    public void decrementUnread(Context context) {
        setUnread(context, Math.max(0, AppPreferences.getInstance().getNotificationCount(context) - 1));
    }

    public void resetUnread(Context context) {
        setUnread(context, 0);
    }

    /**
     * Sets the count from the unread rows stored in the database; call it off the main thread.
     */
    public void refreshUnreadCount(Context context) {
        setUnread(context, RoomAccess.getUnreadNotifications().size());
    }

    /**
     * Called off the main thread just before a notification is stored unread: the stored unread
     * rows and the one about to land.
     */
    public void refreshNotificationCount(Context context) {
        setUnread(context, RoomAccess.getUnreadNotifications().size() + 1);
    }

    private void setUnread(Context context, long count) {
        AppPreferences.getInstance().setNotificationCount(context, count);
        countLiveData.postValue(count);
    }

    /**
     * Keeps the local-only flags of the cached profile on the fresh one, then stores it.
     */
    public void mergeAndUpdateUser(FeedUser remote, FeedUser cached) {
        remote.setFlagged(cached.isFlagged());
        remote.setWatched(cached.isWatched());
        remote.setCacheTime(System.currentTimeMillis());
        RoomAccess.updateFeedUserAsync(remote);
    }

    /**
     * Stores the profile in the background; off the main thread (a job's transaction, whose done
     * event follows and is read from the database) at once, through RoomAccess's direct insert.
     */
    public void saveFeedUserAsync(FeedUser feedUser) {
        feedUser.setCacheTime(System.currentTimeMillis());
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            RoomAccess.updateFeedUserAsync(feedUser);
        } else {
            RoomAccess.insertFeedUserAsync(feedUser);
        }
    }

    /**
     * A sale (lucky spin) is offered to signed-in users without an active power account.
     */
    public boolean isSaleEligible() {
        User user = UserSessionManager.getInstance().getUser();
        return user != null && user.isPowerAccountInactive();
    }

    /** Whether a lucky spin waits for the user: set when one is offered, cleared once spun. */
    public boolean isLuckySpinReady() {
        return luckySpinReady;
    }

    public void setLuckySpinReady(boolean ready) {
        luckySpinReady = ready;
    }

    /** The user's sale campaign, null when none. */
    public SaleEventCampaign getSaleEventCampaign() {
        User user = UserSessionManager.getInstance().getUser();
        return user == null ? null : user.getSaleEventCampaign();
    }

    public boolean isSaleEventActive() {
        SaleEventCampaign campaign = getSaleEventCampaign();
        return campaign != null && campaign.isOngoing();
    }

    /** Fires when the signed-in user's profile was replaced, so screens showing it rebind. */
    public LiveData<Void> getRefreshTrigger() {
        return refreshTrigger;
    }

    public void triggerRefresh() {
        refreshTrigger.postValue(null);
    }

    /** The user's photo sizes; an empty setting (no sizes) when the user has none. */
    public PhotoSetting getPhotoSetting() {
        User user = UserSessionManager.getInstance().getUser();
        PhotoSetting setting = user == null ? null : user.getPhotoSetting();
        return setting == null ? new PhotoSetting(0, 0, null) : setting;
    }

    /** New members matching the search preferences, shown atop the inbox; null until loaded. */
    public LiveData<List<FeedUser>> getUsersLiveData() {
        return usersLiveData;
    }

    /** Loads the matching new members; a failure leaves an empty list. */
    public void loadMatchUsers(boolean refresh) {
        if (!refresh && usersLiveData.getValue() != null) {
            return;
        }
        ApiManager.getInstance().getNewMembers().subscribe(new SimpleSingleObserver<ArrayList<FeedUser>>() {
            @Override
            public void onSuccess(ArrayList<FeedUser> users) {
                usersLiveData.setValue(users);
            }

            @Override
            public void onError(Throwable e) {
                usersLiveData.setValue(new ArrayList<>());
            }
        });
    }

    /**
     * Completes once the REST client, which the app builds in the background at start, is ready,
     * so a password-reset request sent right after launch has a link to the server.
     */
    public Completable createForgotPasswordLink() {
        return Completable.fromAction(() -> {
            while (!ApiManager.getInstance().isReady()) {
                Thread.sleep(50);
            }
        }).compose(RxUtils.applySchedulers());
    }

    /**
     * Reports once to the server that this user came through an invite link.
     */
    public void shareInviteLinkWithUser(User user) {
        Context context = TwineApplication.getInstance();
        String inviteeId = AppPreferences.getInstance().getBranchIoInviteeId(context);
        if (user == null || TextUtils.isEmpty(inviteeId)) {
            return;
        }
        Map<String, Object> params = new Base(context).toParams();
        params.put("invitee_id", inviteeId);
        ApiManager.getInstance().confirmBranchIOInvited(user.getId(), params)
                .subscribe(new ApiCallback() {
                    @Override
                    public void onComplete() {
                        AppPreferences.getInstance().setBranchIoInviteeId(context, "");
                    }
                });
    }

    /**
     * Consumes (coins) or acknowledges (subscriptions) a purchase the server has verified.
     */
    public void consumePurchase(ConsumeAfterPurchaseEvent event) {
        BillingClient client = getBillingClient();
        Runnable action = () -> {
            if (event.isConsumable()) {
                client.consumeAsync(ConsumeParams.newBuilder()
                                .setPurchaseToken(event.getProductToken()).build(),
                        (result, token) -> logBillingResult("consume", result));
            } else {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(event.getProductToken()).build(),
                        result -> logBillingResult("acknowledge", result));
            }
        };
        if (client.isReady()) {
            action.run();
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run();
                } else {
                    logBillingResult("connect", result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private synchronized BillingClient getBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(TwineApplication.getInstance())
                    .setListener((result, purchases) -> {
                    })
                    .enablePendingPurchases()
                    .build();
        }
        return billingClient;
    }

    private static void logBillingResult(String step, BillingResult result) {
        ErrorLogger.logInfo("Billing", step + ": " + result.getResponseCode());
    }

    /** Google Play services cannot be used on this device. */
    public boolean isPlayServicesMissing() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(TwineApplication.getInstance())
                != ConnectionResult.SUCCESS;
    }

    private OnBoarding onBoarding;
    private boolean pendingInterstitial;
    private boolean interstitialShowing;

    /** What the server's onboarding allows (login methods, age range), kept for the session. */
    public void setOnBoarding(OnBoarding onBoarding) {
        this.onBoarding = onBoarding;
    }

    private final TwineSession session = new TwineSession(false, false, false, false, false);

    /** The flags of this app session (tips and offers already shown). */
    public TwineSession getSession() {
        return session;
    }

    public OnBoarding getOnBoarding() {
        return onBoarding;
    }

    public void setPendingInterstitial(boolean pending) {
        pendingInterstitial = pending;
    }

    public boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public void setInterstitialShowing(boolean showing) {
        interstitialShowing = showing;
    }

    /** Tells the lists that show this feed user to draw it again. */
    public void refreshFeedUser(FeedUser feedUser) {
        EventBus.getDefault().post(new FeedUserChangeEvent(feedUser.getId(), FeedUserChangeEvent.ALL_SCREEN));
    }

    /** The matched user's cards show the match. */
    public void addMatchedUser(int userId) {
        EventBus.getDefault().post(new FeedUserChangeEvent(userId, FeedUserChangeEvent.ALL_SCREEN));
    }

    /** Stores the feed user in the cache; with notify, the lists draw it again. */
    public void updateFeedUserCache(FeedUser feedUser, boolean notify) {
        saveFeedUserAsync(feedUser);
        if (notify) {
            refreshFeedUser(feedUser);
        }
    }

    /** A member just blocked leaves the session's lists: the fans and the new members. */
    public void removeBlockedUser(int userId) {
        removeFan(userId);
        List<FeedUser> users = usersLiveData.getValue();
        if (users != null) {
            List<FeedUser> kept = new ArrayList<>(users);
            kept.removeIf(user -> user.getId() == userId);
            usersLiveData.setValue(kept);
        }
    }

    /** Shows the server's reason a report failed, or the generic failure. */
    public void handleReportError(Activity activity, ResponseBody errorBody, FeedUser feedUser) {
        String message = TwineApplication.getInstance().getRetrofitHelper().parseErrorMessage(errorBody);
        DialogHelper.showError(activity, message != null ? message : activity.getString(R.string.tw_report_failed), null);
    }

    /** Asks the server for an upload form, then uploads the photo to it in the background. */
    public void uploadPhoto(Context context, String fileName, String path) {
        UploadMedia request = uploadRequest(context, fileName, path, "image/jpeg");
        ApiManager.getInstance().requestUploadPhoto(request).subscribe(
                response -> TwineApplication.getInstance().uploadPhoto(response.getPhoto(), path, response.getPreSignedPost()),
                ErrorLogger::logError);
    }

    /** Asks the server for an upload form, then uploads the video to it in the background. */
    public void uploadVideo(Context context, String fileName, String path) {
        UploadMedia request = uploadRequest(context, fileName, path, "video/mp4");
        ApiManager.getInstance().requestUploadVideo(request).subscribe(
                response -> TwineApplication.getInstance().uploadVideo(response.getVideo(), path, response.getPreSignedPost()),
                ErrorLogger::logError);
    }

    private static UploadMedia uploadRequest(Context context, String fileName, String path, String type) {
        UploadMedia request = new UploadMedia(context);
        request.setName(fileName);
        request.setFileType(type);
        request.setFileSize(new java.io.File(path).length());
        return request;
    }

    private BillingClientWrapper billingWrapper;
    private RandomRewardStatus randomRewardStatus;
    private boolean saleOfferReady = true;

    /** The main screen hears the purchases Play reports while it lives. */
    public void initBilling(Application application, BillingClientWrapper.BillingClientListener listener) {
        disposeBilling();
        billingWrapper = new BillingClientWrapper(application, listener);
    }

    /** Ends the billing connection; the main screen keeps its wrapper. */
    public void disconnectBilling() {
        if (billingWrapper != null) {
            billingWrapper.disconnect();
        }
    }

    public void disposeBilling() {
        disconnectBilling();
        billingWrapper = null;
    }

    /** Forgets what the main screen held for this session. */
    public void releaseResources() {
        randomRewardStatus = null;
    }

    /** The who-viewed-me news shows unless the server turned the feature off for the user. */
    public boolean isWhoViewedMeEnabled() {
        User user = UserSessionManager.getInstance().getUser();
        return user != null && !Boolean.FALSE.equals(user.getViewedMeFeatureEnabled());
    }

    /** Fills in the country from the device's locale while none is stored. */
    public void loadCountryCode() {
        Context context = TwineApplication.getInstance();
        if (TextUtils.isEmpty(AppPreferences.getInstance().getCountryCode(context))) {
            String country = ViewUtils.getCountryFromLocale(context);
            if (!TextUtils.isEmpty(country)) {
                AppPreferences.getInstance().setCountryCode(context, country);
            }
        }
    }

    /** The user's random-reward discount with its read and deleted flags, or null when none. */
    public RandomRewardStatus getRandomRewardStatus() {
        return randomRewardStatus;
    }

    /** Takes the user's random-reward discount, keeping the flags stored for that same reward. */
    public void loadRandomRewardStatus(Context context) {
        User user = UserSessionManager.getInstance().getUser();
        DiscountReward reward = user == null ? null : user.getRandomRewardDiscount();
        if (reward == null) {
            randomRewardStatus = null;
            return;
        }
        RandomRewardStatus stored = null;
        try {
            stored = new Gson().fromJson(AppPreferences.getInstance().getRandomRewardStatus(context), RandomRewardStatus.class);
        } catch (RuntimeException e) {
            ErrorLogger.logError(e);
        }
        boolean same = stored != null && stored.getDiscountReward() != null
                && TextUtils.equals(stored.getDiscountReward().getExpiredAt(), reward.getExpiredAt())
                && stored.getDiscountReward().getPercent() == reward.getPercent();
        randomRewardStatus = same ? new RandomRewardStatus(reward, stored.getRead(), stored.getDeleted())
                : new RandomRewardStatus(reward, false, false);
    }

    /** The user's fans as loaded so far; the inbox promotes one of them. */
    private final ArrayList<FeedUser> fans = new ArrayList<>();

    public ArrayList<FeedUser> getFans() {
        return fans;
    }

    /** The fans screen's list: the first page replaces it, later pages add to it. */
    public ArrayList<FeedUser> getMyFanFeeds() {
        return fans;
    }

    public void setMyFanFeeds(ArrayList<FeedUser> feeds) {
        fans.clear();
        addFans(feeds);
    }

    public void addFans(List<FeedUser> feeds) {
        if (feeds != null) {
            fans.addAll(feeds);
        }
    }

    public void clearFans() {
        fans.clear();
    }

    /** Drops the user from the fans; true when it was one of them. */
    public boolean removeFan(int userId) {
        return fans.removeIf(fan -> fan.getId() == userId);
    }

    /** The offer was collected from the inbox row: like redeeming, it no longer counts. */
    public void markRewardShown() {
        markRewardRedeemed();
    }

    /** The offer was taken: it no longer counts on the inbox badge. */
    public void markRewardRedeemed() {
        if (randomRewardStatus == null) {
            return;
        }
        randomRewardStatus.setRead(true);
        Context context = TwineApplication.getInstance();
        AppPreferences.getInstance().setRandomRewardStatus(context, new Gson().toJson(randomRewardStatus));
        EventBus.getDefault().post(new DiscountRandomRewardUpdateEvent());
    }

    /** A lucky-spin push was tapped: the spin waits for the user. */
    public void setSessionFlagFour(boolean ready) {
        setLuckySpinReady(ready);
        EventBus.getDefault().post(new LuckySpinReadyEvent());
    }

    /** Whether the sale offer may still pop up; a tapped sale push opens the offer itself. */
    public void setReady(boolean ready) {
        saleOfferReady = ready;
    }

    public boolean isReady() {
        return saleOfferReady;
    }

    /** Plans the lucky-spin notice for the user's next spin time (replacing one planned before). */
    public void scheduleLuckySpin() {
        User user = UserSessionManager.getInstance().getUser();
        WorkManager workManager = WorkManagerHolder.Companion.getWorkManager();
        if (user == null || workManager == null || TextUtils.isEmpty(user.getNextLuckySpinTimeUtc())) {
            return;
        }
        long at = DateUtils.parseMillis(user.getNextLuckySpinTimeUtc(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (at <= 0) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LuckySpinTriggerJob.class)
                .setInitialDelay(Math.max(0, at - System.currentTimeMillis()), TimeUnit.MILLISECONDS)
                .build();
        workManager.enqueueUniqueWork("lucky_spin", ExistingWorkPolicy.REPLACE, request);
    }
}

