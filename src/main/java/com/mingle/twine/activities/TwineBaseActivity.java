/*
 * Provides a shared base for the app's screens. It covers banner and interstitial ads, in-app
 * notifications driven by EventBus events, like, say-hi and charm actions, block, unblock and
 * report flows, camera and location permission handling, progress dialogs and locale wrapping.
 * Lifecycle order matters: onCreate sets up ads, calls the abstract setupContent, registers on
 * EventBus and attaches a lifecycle-aware broadcast receiver; onPostCreate finds the banner view;
 * onStart and onStop bind and unbind the location service; onDestroy unregisters and disposes
 * pending Rx work. The resumed flag is shared by most event handlers, which drop events while the
 * screen is not in the foreground. Network-backed actions change local state first and undo it in
 * their error callbacks.
 */
package com.mingle.twine.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ArrayUtils;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.http.date.DateUtils;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxNullEvent;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxLeaveConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.response.CreateUserResponse;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.ChatPromptManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.InterstitialTracker;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.LocalReceiverLifecycleAware;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.BannedEvent;
import com.mingle.twine.models.eventbus.BlockUserEvent;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;
import com.mingle.twine.models.eventbus.MyFanMatchedEvent;
import com.mingle.twine.models.eventbus.NewFanNotificationEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.services.AdShowingService;
import com.mingle.twine.services.ForegroundOnlyLocationService;
import com.mingle.twine.conversation.PermissionDialog;
import com.mingle.twine.ui.RetryUploadDialog;
import com.mingle.twine.ui.dialog.BlockingDialogFragment;
import com.mingle.twine.ui.dialog.InAppNotification;
import com.mingle.twine.ui.dialog.NetworkErrorDialog;
import com.mingle.twine.ui.dialog.SignOutEvent;
import com.mingle.twine.ui.dialog.TimedDialogFragment;
import com.mingle.twine.utils.AdConfigManager;
import com.mingle.twine.utils.AppEventBus;
import com.mingle.twine.utils.ConnectivityUtil;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.DimenUtils;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.MediaTypeChecker;
import com.mingle.twine.utils.NotificationDispatcher;
import com.mingle.twine.utils.Optional;
import com.mingle.twine.ui.ColorUtils;
import com.mingle.twine.utils.TwineSessionManager;
import com.mingle.twine.utils.ViewUtils;
import com.mingle.twine.utils.ads.AdsManager;
import com.mingle.twine.utils.analytics.Analytics;
import com.mingle.twine.utils.rx.RxUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import androidx.palette.graphics.Palette;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Subclasses must implement setupContent and may override the isAdsDisabled and shouldBindLocation
 * hooks to opt out of ads or opt in to location binding. As a NetworkStateListener it shows or
 * dismisses the no-network dialog for the current screen.
 */
@SuppressLint("Registered")
public abstract class TwineBaseActivity extends AppCompatActivity implements ConnectivityUtil.NetworkStateListener {
    /**
     * Request code used by openCameraActivity. The default 3002 is the only code whose result
     * onActivityResult turns into an upload. For example, after setCameraRequestCode(5) the camera
     * result arrives with 5, so the upload branch is skipped and the subclass must handle it.
     */
    public int activityRequestCode = 3002;
    /**
     * When set, the camera is started from this fragment, so the result goes to the fragment's
     * onActivityResult and not to this class. It is never reset here, so later camera launches
     * keep using it until it is set back to null.
     */
    public Fragment targetFragment = null;
    protected BannerView bannerView;
    /**
     * Set true in onResume after super and false in onPause after super. Notification handlers
     * check it so that only the foreground screen reacts to an event.
     */
    protected boolean resumed = false;
    protected PermissionDialog permissionFragment;
    /**
     * Passed straight to PermissionDialog.newInstance each time showPermissionDialog builds the
     * dialog.
     */
    protected boolean showFlag = false;
    /**
     * cameraType and enableAutoDelete remember the arguments of openCamera while the permission
     * request is pending, so onRequestPermissionsResult can reopen the camera with the same
     * settings.
     */
    private int cameraType = 0;
    private boolean enableAutoDelete = false;
    /**
     * Latch that lets handleSignOut post a SignOutEvent at most once for this activity instance.
     */
    private boolean signedOut = false;
    /**
     * Built lazily and then reused. The cancelable argument only applies when the dialog is first
     * built. dismissProgress and hideProgress set it to true, and later show calls reuse that
     * setting.
     */
    private ProgressDialog progressDialog;
    /**
     * Collects Disposables handed in through addDisposable and is disposed in onDestroy. An RxJava
     * CompositeDisposable that is already disposed disposes anything added to it later straight
     * away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last match event handled, kept so a repeat delivery with the same four ids is ignored.
     */
    private NewMatchedNotificationEvent lastMatchedEvent;
    /**
     * Guards the say-hi limit error so it is shown at most once per three-second window.
     * compareAndSet lets only the first caller in the window through.
     */
    private final AtomicBoolean userLimitReached = new AtomicBoolean(false);
    /**
     * Remembers whether the banner should be visible, so onResume can restore the same state after
     * the banner view is looked up again.
     */
    private boolean bannerVisible;
    /**
     * True while a runPendingClear callback is queued. It stops schedulePendingClear from stacking
     * several delayed callbacks.
     */
    private boolean pendingClearScheduled;
    private ForegroundOnlyLocationService locationService;
    private boolean serviceBound;
    /**
     * Set when startLocationService runs before the service connection has delivered the service.
     * onServiceConnected then repeats the start.
     */
    private boolean pendingLocationStart;
    /**
     * Bound in onStart only when shouldBindLocation returns true. The service instance comes from
     * the LocalBinder cast, so the binder must belong to ForegroundOnlyLocationService running in
     * the same process.
     */
    private final ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ForegroundOnlyLocationService.LocalBinder serviceBinder = (ForegroundOnlyLocationService.LocalBinder) binder;
            locationService = serviceBinder.getService();
            serviceBound = true;
            // The repeated call runs the permission, location-setting and Play services checks
            // again. Because locationService is now set, it subscribes instead of setting the
            // pending flag. The flag is cleared afterwards whatever the checks decided.
            if (pendingLocationStart) {
                startLocationService();
                pendingLocationStart = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost unexpectedly, not on
            // unbindService, so onStop clears serviceBound itself.
            locationService = null;
            serviceBound = false;
        }
    };

    /**
     * Handles two local broadcast actions, compared without regard to case. A system message is
     * shown as an in-app notification, or it signs the user out when its n_type is power_account.
     * A media-rejected message is shown with its own icon. In both cases nothing happens when the
     * message extra is missing or empty.
     */
    private final BroadcastReceiver systemMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "NOTIFY_NEW_SYSTEM_MESSAGE".equalsIgnoreCase(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String message = bundle.getString("message");
                    String notififyType = bundle.getString("n_type");
                    if (!TextUtils.isEmpty(message)) {
                        // The sign-out branch is reached only when the message text is non-empty;
                        // the text itself is not shown.
                        if ("power_account".equalsIgnoreCase(notififyType)) {
                            handleSignOut();
                        } else {
                            InAppNotification.showSimpleNotification(message, R.drawable.tw_ic_notification_system, null);
                        }
                    }
                }
            } else if (intent != null && "NOTIFY_MEDIA_REJECTED".equalsIgnoreCase(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String message = bundle.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        InAppNotification.showSimpleNotification(message, R.drawable.tw_ic_notification_media_rejected, null);
                    }
                }
            }
        }
    };

    /**
     * Hook for subclasses. Returning true makes onStart bind ForegroundOnlyLocationService so
     * startLocationService can reach it.
     */
    protected boolean shouldBindLocation() {
        return false;
    }

    /**
     * Looks up the banner container by R.id.adView and registers that id with Appodeal. Screens
     * whose layout lacks the view keep bannerView null, and every later show or hide call then
     * skips the view work.
     */
    protected void initBannerView() {
        if (isAdsDisabled())
            return;
        bannerView = findViewById(R.id.adView);
        if (bannerView != null) {
            Appodeal.setBannerViewId(R.id.adView);
        }
    }

    /**
     * Reads the session user on the io scheduler and hands it to maybeShowBanner on the main
     * thread. The subscription is disposed at ON_DESTROY. In RxJava 2 a Maybe whose callable
     * returns null completes empty, so maybeShowBanner is not called when no user is stored.
     */
    protected void loadCurrentUser() {
        Maybe.fromCallable(() -> UserSessionManager.getInstance().getUser())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::maybeShowBanner);
    }

    /**
     * Decides the banner state from the user's settings. With ads off for the user, or the banner
     * disabled in settings, the banner is hidden. It is also hidden while the account is younger
     * than the banner delay. Otherwise it is shown. A user with null settings leaves the banner
     * state unchanged.
     */
    private void maybeShowBanner(final User user) throws Exception {
        if (user != null && user.getSettings() != null) {
            if (user.shouldShowAds()) {
                if (!user.getSettings().isBannerEnabled()) {
                    hideBannerAd();
                    return;
                }

                if (bannerView != null) {
                    if (user.getSettings().isBannerEnabled()
                            && !TextUtils.isEmpty(user.getCreatedAt())) {
                        long todayTime = Calendar.getInstance().getTime().getTime();
                        if (TextUtils.isEmpty(user.getCreatedAt())) {
                            hideBannerAd();
                            return;
                        }
                        // If the creation date fails to parse, the created time falls back to 0.
                        // The account then looks decades old and passes the delay check.
                        Date createdAt = DateUtils.parseDate(user.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                        long createdTime = createdAt != null ? createdAt.getTime() : 0;
                        // Whole hours since account creation, truncated by integer division. For
                        // example, an account created 30.9 hours ago gives 30, and with a banner
                        // delay of 48 the banner stays hidden.
                        long diffInHours = (todayTime - createdTime) / (1000 * 60 * 60);
                        if (diffInHours < user.getSettings().getBannerDelayHours()) {
                            hideBannerAd();
                            return;
                        }

                        showBannerAd();
                    } else {
                        hideBannerAd();
                    }
                }
            } else {
                hideBannerAd();
            }
        }
    }

    /**
     * Does nothing until Appodeal reports the requested initialization. bannerVisible is set even
     * if bannerView is null, so the wanted state is kept for onResume.
     */
    public void showBannerAd() {
        if (isAdsDisabled()) return;
        if (Appodeal.isInitialized(4)) {
            bannerVisible = true;
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
                Appodeal.show(this, 64);
            }
        }

    }

    /**
     * bannerVisible is cleared only when Appodeal is initialized, so a hide before initialization
     * leaves the earlier wanted state in place.
     */
    public void hideBannerAd() {
        if (isAdsDisabled()) return;
        if (Appodeal.isInitialized(4)) {
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
                Appodeal.hide(this, 64);
            }
            bannerVisible = false;
        }

    }

    /**
     * Hook for subclasses. Returning true turns the banner, interstitial and ad manager methods
     * here into no-ops.
     */
    protected boolean isAdsDisabled() {
        return false;
    }

    /**
     * Reads the persisted ads preference from the application context. onPostCreate and onResume
     * check it before any banner work.
     */
    protected boolean isAdEnabled() {
        return AppPreferences.getInstance().isAdsEnabled(getApplicationContext());
    }

    /**
     * Drops the banner view reference and releases AdsManager. The next onResume looks the view up
     * again if ads are still enabled.
     */
    protected void clearBanner() {
        if (isAdsDisabled())
            return;
        bannerView = null;
        AdsManager.release();
    }

    /**
     * Called from onCreate before setupContent. It initializes AdsManager, installs the
     * interstitial and banner callback objects defined at the end of this class, then enables and
     * loads the ad manager.
     */
    private void initAds() {
        if (isAdsDisabled()) {
            return;
        }
        AdsManager.init(this);
        Appodeal.setInterstitialCallbacks(new AdInterstitialCallbacks(this));
        Appodeal.setBannerCallbacks(new AdBannerCallbacks(this));
        initAdManager();
    }

    /**
     * Sends a charm (remind) to a feed user. It optimistically marks the user reminded and deducts
     * the remind cost before the request. On error, onFeedUserInteractionError refunds the cost
     * and clears the flag. For example, 100 credits and a cost of 10 show 90 at once and return to
     * 100 on failure. It returns silently when no user is signed in.
     */
    public void sendCharm(final FeedUser feedUser, final String from) {
        final User user = UserSessionManager.getInstance().getUser();
        if (user == null)
            return;

        if (!feedUser.isReminded()) {
            feedUser.setReminded(true);
            TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
        }

        int remindAmount = user.getSettings().getCosts().getRemindCost();
        user.setCredits(user.getCredits() - remindAmount);

        // On success the reminded id is appended to the user's list, the user is saved, and feed
        // and credit listeners are told through EventBus.
        ApiManager.getInstance().remindUser(feedUser.getId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> {
                    Analytics.trackCharm();
                    int[] remindeds = user.getRemindedUserIds();
                    if (remindeds == null) {
                        remindeds = new int[1];
                    }
                    remindeds = ArrayUtils.add(remindeds, feedUser.getId());
                    user.setRemindedUserIds(remindeds);
                    UserSessionManager.getInstance().saveUser(user);
                    EventBus bus = EventBus.getDefault();
                    bus.post(new FeedUserChangeEvent(feedUser.getId(), from));
                    bus.post(new UserCreditsUpdatedEvent());
                }, throwable -> onFeedUserInteractionError(user, feedUser, from, throwable));


        // Interstitial scheduling depends only on the tracker, not on the outcome of the request,
        // which is still in flight here.
        if (InterstitialTracker.getInstance().shouldShowAd(this)) {
            schedulePendingClear();
        }
    }

    /**
     * Checks the balance against the channel's say-hi credit rule and opens the credits dialog
     * instead of sending. For example, 5 credits against a rule of 10 shows the dialog and sends
     * nothing. With no user signed in the check is skipped and sayHiWithParams decides.
     */
    public void sayHi(final FeedUser feedUser, final String from) {
        // The videos feed's coins check: with too few coins the user is asked to get more.
        User user = UserSessionManager.getInstance().getUser();
        if (user != null && user.getCredits() < user.getChannelSetting().getSpendCreditRules().getSayHiCredits()) {
            DialogHelper.showCreditsDialog(this, "say_hi");
            return;
        }
        sayHiWithParams(feedUser, null, from);
    }

    /**
     * Marks the feed user as said-hi before any check, saves and refreshes the cached copy, then
     * sends the charm message if the per-receiver count allows. The deducted amount is the charm
     * cost from the user's settings. onSayHiFailed refunds it and clears the flag on error.
     */
    public void sayHiWithParams(final FeedUser feedUser, Map<String, Object> params, final String from) {
        if (!feedUser.isSaidHi()) {
            feedUser.setSayHi(true);
            TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
            TwineSessionManager.getInstance().refreshFeedUser(feedUser);
        }
        final User user = UserSessionManager.getInstance().getUser();
        // Up to and including 10 earlier his to this receiver are allowed. A count of 10 still
        // sends, a count of 11 shows the limit error, and a null user also takes the error branch.
        if (user != null && user.getSayHiCount(feedUser.getId()) <= 10) {

            int charmAmount = user.getSettings().getCosts().getCharmCost();
            user.setCredits(user.getCredits() - charmAmount);
            ApiManager.getInstance().sendCharmMessage(feedUser.getId(), params)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(() -> {
                        user.addSayHiCount(feedUser.getId(), 1);
                        UserSessionManager.getInstance().saveUser(user);
                        EventBus.getDefault().post(new FeedUserChangeEvent(feedUser.getId(), from));
                        EventBus.getDefault().post(new UserCreditsUpdatedEvent());
                        EventBus.getDefault().post(new InteractedUserEvent(feedUser.getId(), feedUser.getName()));
                        Analytics.trackSaidHi(feedUser.getId(), Analytics.SOURCE_DEFAULT);
                    }, throwable -> onSayHiFailed(user, feedUser, throwable));
            if (InterstitialTracker.getInstance().shouldShowAd(this)) {
                schedulePendingClear();
            }
        } else {
            // Only the first caller in a three-second window sees the error dialog. Later calls in
            // that window return without feedback until resetUserLimitAfterDelay clears the flag.
            if (userLimitReached.compareAndSet(false, true)) {
                DialogHelper.showError(this, getString(R.string.tw_say_hi_user_limit_error), null);
                resetUserLimitAfterDelay();
            }
        }
    }

    /**
     * Clears the limit flag three seconds later. The timer is tied to ON_DESTROY, so destroying
     * the screen before then leaves the flag unchanged for this instance.
     */
    private void resetUserLimitAfterDelay() {
        Single.timer(3L, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::resetUserLimitFlag);
    }

    private void resetUserLimitFlag(Long aLong) throws Exception {
        userLimitReached.set(false);
    }

    public void likeUser(FeedUser feedUser, boolean resetClearState, String from) {
        likeUserWithParams(feedUser, null, resetClearState, from);
    }

    /**
     * Returns on a null feed user. It records a user interaction with the interstitial tracker
     * before deciding, and sends a like only when a user is signed in and this feed user is not
     * yet liked.
     */
    public void likeUserWithParams(FeedUser feedUser, Map<String, Object> params, boolean resetClearState, String from) {
        if (feedUser == null) return;
        InterstitialTracker.getInstance().setUserInteracted(this, true);
        if (UserSessionManager.getInstance().getUser() != null
                && !feedUser.isLiked()) {
            sendLike(feedUser, params, resetClearState, from);
        }
    }

    /**
     * Optimistic like: the cached feed user is marked liked and refreshed before the vote request,
     * and the error callback reverses both. resetClearState lets callers skip scheduling the
     * blocking fragment even when an interstitial is due.
     */
    private void sendLike(final FeedUser feedUser, Map<String, Object> params, boolean resetClearState, String from) {
        InterstitialTracker.getInstance().setUserInteracted(this, true);
        if (InterstitialTracker.getInstance().shouldShowAd(this) && resetClearState) {
            schedulePendingClear();
        }
        feedUser.setLiked(true);
        TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
        TwineSessionManager.getInstance().refreshFeedUser(feedUser);
        ApiManager.getInstance().vote(feedUser.getId(), params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> {
                    Analytics.trackLikedUser(feedUser.getId(), Analytics.SOURCE_DEFAULT);
                    EventBus.getDefault().post(new InteractedUserEvent(feedUser.getId(), feedUser.getName()));
                    EventBus.getDefault().post(new FeedUserChangeEvent(feedUser.getId(), from));
                }, throwable -> {
                    feedUser.setLiked(false);
                    TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
                    TwineSessionManager.getInstance().refreshFeedUser(feedUser);
                });
    }

    /**
     * When the tracker says an ad is due, it shows the blocking fragment right away and clears the
     * session's pending-interstitial flag. It is also passed as the match dialog's callback.
     */
    public void clearMatchState() {
        if (InterstitialTracker.getInstance().shouldShowAd(this)) {
            showBlockingFragment();
            TwineSessionManager.getInstance().setPendingInterstitial(false);
        }
    }

    /**
     * Debounces the blocking fragment: one callback is queued three seconds ahead, and further
     * calls do nothing until it runs. The no-argument Handler binds to the calling thread's
     * Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void schedulePendingClear() {
        if (pendingClearScheduled) {
            return;
        }
        pendingClearScheduled = true;
        new Handler().postDelayed(() -> runPendingClear(), 3000L);
    }

    /**
     * Clears the debounce flag first, so a new schedule can start, then shows the blocking
     * fragment unless the activity is finishing or an interstitial is already on screen.
     */
    private void runPendingClear() {
        pendingClearScheduled = false;
        if (!isFinishing() && !TwineSessionManager.getInstance().isInterstitialShowing()) {
            showBlockingFragment();
        }
    }

    public void setCameraTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public void setCameraRequestCode(int requestCode) {
        this.activityRequestCode = requestCode;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Counts one more page view in preferences and checks whether an interstitial is due. The
     * splash screen is excluded from counting. For example, a stored count of 4 is saved as 5 and
     * 5 is passed on. A null user, a user without ads, or missing settings skips both the counting
     * and the check.
     */
    private void handleUserForAds(User user) throws Exception {
        if (user != null
                && user.shouldShowAds()
                && user.getSettings() != null) {
            asActivity();
            if (!(this instanceof SplashScreenActivity)) {
                int numPages = AppPreferences.getInstance().getNumPagesToShowInterstitialAds(getApplicationContext());
                AppPreferences.getInstance().setNumPagesToShowInterstitialAds(getApplicationContext(), numPages + 1);
                showInterstitialIfNeeded(numPages + 1);
            }
        }
    }

    /**
     * Runs the decision on the io scheduler, since it reads preferences and the session, and acts
     * on it on the main thread. The subscription is disposed at ON_DESTROY.
     */
    private void showInterstitialIfNeeded(int pageCount) {
        if (isAdsDisabled()) {
            return;
        }
        Maybe.fromCallable(() -> shouldShowInterstitial(pageCount))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::startInterstitial);
    }

    // Checks account age, time since the first ad, page count and ad availability.
    private Boolean shouldShowInterstitial(int pageCount) throws Exception {
        // Returned on every path that does not reach the combined test, including a user without a
        // creation date.
        Boolean result = Boolean.FALSE;
        User user = UserSessionManager.getInstance().getUser();
        if (user != null && user.shouldShowAds()) {
            if (!user.getSettings().isInterstitialEnabled()) {
                return result;
            }
            long todayTime = Calendar.getInstance().getTime().getTime();
            // The first evaluation stores the current time as the ad start. The interval is then
            // counted from that first check. For example, with a two-hour interval and a first
            // check at 10:00, a check at 11:30 gives 1 hour and fails, while one at 12:10 gives 2
            // and passes.
            if (!AppPreferences.getInstance().hasTimeShowedInterstitialAds(this)) {
                AppPreferences.getInstance().setTimeShowedInterstitialAds(this, todayTime);
            }
            long adStartTime = AppPreferences.getInstance().getTimeShowedInterstitialAds(this);
            long createdTime = 0L;
            // An empty creation date skips the whole test and the method returns false. An
            // unparsable date counts as time 0, which passes the age check.
            if (!TextUtils.isEmpty(user.getCreatedAt())) {
                Date createdAt = DateUtils.parseDate(user.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                // Account age in whole hours must reach the interstitial delay. An account 5 hours
                // old with a delay of 24 returns false here.
                if ((todayTime - (createdAt != null ? createdAt.getTime() : createdTime)) / 3600000L
                        < user.getSettings().getInterstitialDelayHours()) {
                    return result;
                }
                // All conditions must hold together: enough hours since the ad start, at least the
                // minimum page count, interstitials enabled, the ads preference on, and an
                // interstitial loaded in Appodeal. The hour difference is truncated to int before
                // the comparison.
                return (int) ((todayTime - adStartTime) / 3600000L) >= user.getSettings().getInterstitialIntervalHours()
                        && pageCount >= user.getSettings().getInterstitialMinPages()
                        && user.getSettings().isInterstitialEnabled()
                        && isAdEnabled()
                        && Appodeal.isLoaded(3);
            }
        }
        return result;
    }

    /**
     * On API 23 and above, without permission to draw overlays it shows the timed dialog instead
     * of starting the ad service. Otherwise it starts AdShowingService unless the application
     * already reports an ad showing. startService can throw IllegalStateException when the app may
     * not start services from the background, and that case also falls back to the dialog.
     */
    private void startInterstitial(Boolean shouldShow) throws Exception {
        if (shouldShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(asActivity())) {
                    showAdDialog();
                    return;
                }
            }
            if (!TwineApplication.getInstance().isAdShowing()) {
                try {
                    startService(new Intent(asActivity(), AdShowingService.class));
                } catch (IllegalStateException e) {
                    showAdDialog();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user; TimedDialogFragment receives the 2000L value and
     * handles dismissal itself.
     */
    private void showAdDialog() {
        TimedDialogFragment dialog = TimedDialogFragment.newInstance(2000L);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TimedDialogFragment.class.getName());
    }

    /**
     * Enables AdConfigManager before checking support. On unsupported setups it is left enabled
     * but has no activity attached and loads no ads.
     */
    protected void initAdManager() {
        AdConfigManager.getInstance().setEnabled(true);
        if (AdConfigManager.isSupported()) {
            AdConfigManager.getInstance().attachActivity(this);
            AdConfigManager.getInstance().loadAds();
        }
    }

    /**
     * Used throughout for Activity-typed calls and instanceof checks on the concrete screen type.
     */
    public Activity asActivity() {
        return this;
    }

    /** The progress dialog is on screen: a request of this screen is running. */
    public boolean isBusy() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /** Asks the user, once, to rate the app after chatting. */
    public void showPrompt() {
        ChatPromptManager.getInstance().setPromptShown(this);
        DialogHelper.showMessage(this, getString(R.string.tw_chat_prompt), null);
    }

    /**
     * Logs only the event name; the userId argument is not sent.
     */
    public void trackUnblock(int userId) {
        Analytics.logEvent("unblock_user");
    }

    /**
     * No-op while the activity is finishing. Unlike showProgressSafe, an exception from show()
     * propagates to the caller.
     */
    public void showProgress(boolean cancelable) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            progressDialog.setCancelable(cancelable);
        }
        progressDialog.show();
    }

    /**
     * Any Throwable from dismiss is printed and swallowed, so teardown paths continue. Resetting
     * cancelable to true also affects later showProgress calls on the reused dialog.
     */
    public void dismissProgress() {
        if (isFinishing()) return;
        try {
            if (progressDialog != null) {
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Same as showProgress but swallows failures such as a window token that is no longer valid.
     */
    public void showProgressSafe(boolean cancelable) {
        if (isFinishing()) return;
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
                progressDialog.setCancelable(cancelable);
            }
            progressDialog.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Same as dismissProgress except that it catches only Exception, so Errors still propagate.
     * Most network callbacks in this class call this one.
     */
    public void hideProgress() {
        if (isFinishing()) return;
        try {
            if (progressDialog != null) {
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
            }
        } catch (Exception th) {
            th.printStackTrace();
        }
    }

    /**
     * Extracts up to three colors from a strip of the bitmap's top edge that is 24dp tall and one
     * pixel narrower than the bitmap. For example, at a density of 3.0 the strip is 72 pixels
     * tall. Palette's listener-based generate works asynchronously and calls applyPaletteColor
     * back on the main thread.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyColorsFromBitmap(final ImageView content, final Bitmap bitmap) {
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        Palette.Builder builder = Palette.from(bitmap);
        builder.maximumColorCount(3);
        builder.clearFilters();
        builder.setRegion(0, 0, bitmap.getWidth() - 1, actionBarHeight);
        builder.generate(palette -> applyPaletteColor(bitmap, content, palette));
    }

    /**
     * Chooses the status bar color from the palette and animates to it. A
     * ColorUtils.isDark(palette) result of 2 falls back to testing the top-center pixel; otherwise
     * only a result of 1 counts as dark.
     */
    private void applyPaletteColor(Bitmap bitmap, ImageView content, Palette palette) {
        boolean isDark;
        int lightness = ColorUtils.isDark(palette);
        if (lightness == 2) {
            isDark = ColorUtils.isDark(bitmap, bitmap.getWidth() / 2, 0);
        } else {
            isDark = lightness == 1;
        }

        int statusBarColor = getWindow().getStatusBarColor();
        Palette.Swatch vibrantSwatch = ColorUtils.getMostPopulousSwatch(palette);
        if (vibrantSwatch != null) {
            // Below API 23 a light swatch is ignored and the status bar keeps its color. On 23 and
            // above a light swatch is applied together with the light status bar style.
            if (isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarColor = ColorUtils.scrimify(vibrantSwatch.getRgb(), isDark, 0.075f);
                if (!isDark) {
                    ColorUtils.setLightStatusBar(content);
                }
            }
        }
        // Animates only when the color actually changes: an ARGB transition over 300 ms with the
        // fast-out-slow-in interpolator.
        if (statusBarColor != getWindow().getStatusBarColor()) {
            ValueAnimator statusBarColorAnimation = ValueAnimator.ofArgb(getWindow().getStatusBarColor(), statusBarColor);
            statusBarColorAnimation
                    .addUpdateListener(animator -> applyStatusBarColor(animator));
            statusBarColorAnimation.setDuration(300);
            statusBarColorAnimation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in));
            statusBarColorAnimation.start();
        }
    }

    /**
     * Called on every animation frame with the interpolated ARGB value.
     */
    private void applyStatusBarColor(ValueAnimator animator) {
        getWindow().setStatusBarColor((int) animator.getAnimatedValue());
    }

    /**
     * Returns true when a request was just issued, meaning the permission is not granted yet, and
     * false when it is already granted. Results for its request code 4 reach
     * super.onRequestPermissionsResult.
     */
    public boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    4);
            return true;
        }
        return false;
    }

    /**
     * Lets subclasses tie their own subscriptions to this activity's onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Wraps the base context before super, so resources resolve in the app's chosen locale from
     * the start.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    /**
     * Reapplies the locale to the override configuration only on API 21 to 25, then always passes
     * it on to super.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            LocaleUtils.updateConfiguration(this, overrideConfiguration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * The order is deliberate: ads first, then the subclass UI, then the user check, EventBus and
     * connectivity registration, and the receiver. OutOfMemoryError or InflateException anywhere
     * in this block is recorded to Crashlytics and handled by ViewUtils, and the remaining steps
     * are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initAds();
            setupContent(savedInstanceState);

            // MainActivity skips the page-count and interstitial check done by checkUserState.
            if (!(this instanceof MainActivity)) {
                checkUserState();
            }

            // Registering the same subscriber twice throws in EventBus, so registration is
            // guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ConnectivityUtil.registerListener(this);
            TwineApplication.getInstance().setCurrentActivity(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFY_NEW_SYSTEM_MESSAGE");
            filter.addAction("NOTIFY_MEDIA_REJECTED");
            // The LocalReceiverLifecycleAware observer owns registration of systemMessageReceiver,
            // driven by this activity's lifecycle events.
            LocalReceiverLifecycleAware.ReceiverWrapper wrapper =
                    new LocalReceiverLifecycleAware.ReceiverWrapper(systemMessageReceiver, filter);
            LocalReceiverLifecycleAware lifecycleAware = new LocalReceiverLifecycleAware(this, wrapper);
            getLifecycle().addObserver(lifecycleAware);
        } catch (OutOfMemoryError | InflateException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ViewUtils.handleOutOfMemory();
        }
    }

    /**
     * Called inside onCreate after initAds. Subclasses build their UI here, and onPostCreate then
     * looks up the banner view in it.
     */
    protected abstract void setupContent(Bundle savedInstanceState);

    /**
     * Handles two request codes. A successful camera result with code 3002 uploads either a video
     * or a photo; when both path extras are present, only the video is used. A successful result
     * with code 123, from the Play services error dialog, subscribes the location service again if
     * it is bound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3002 && data != null && resultCode == RESULT_OK) { // camera result
            if (data.getStringExtra("video_path") != null &&
                    !"".equalsIgnoreCase(data.getStringExtra("video_path"))) {
                String videoPath = data.getStringExtra("video_path");
                String fileName = data.getStringExtra("file_name");
                Objects.requireNonNull(videoPath);
                File videoFile = new File(videoPath);
                // 26214400 bytes is 25 × 1024 × 1024, the 25 MB limit named in the toast. A larger
                // file is not uploaded. A missing file has length 0 and passes this check.
                if (videoFile.length() > 26214400) {
                    Toast.makeText(TwineBaseActivity.this, getString(R.string.global_maximum_file_size_is_mb, 25), Toast.LENGTH_LONG).show();
                } else {
                    TwineSessionManager.getInstance().uploadVideo(getApplicationContext(), fileName, videoPath);
                }
            } else if (data.getStringExtra("photo_path") != null &&
                    !"".equalsIgnoreCase(data.getStringExtra("photo_path"))) {
                String photoPath = data.getStringExtra("photo_path");
                String fileName = data.getStringExtra("file_name");
                TwineSessionManager.getInstance().uploadPhoto(getApplicationContext(), fileName, photoPath);
            }
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            if (locationService != null) {
                locationService.subscribeToLocationUpdates();
            }
        }

    }

    /**
     * Detaches the application's attached controller before super, and marks the screen not
     * resumed so notification handlers stop reacting.
     */
    @Override
    protected void onPause() {
        TwineApplication.getInstance().showAttachedController(null);
        super.onPause();
        resumed = false;
    }

    /**
     * Runs after the subclass content exists, so the banner view can be found. Banner setup and
     * the user load are skipped when the ads preference is off.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isAdEnabled()) {
            initBannerView();
            loadCurrentUser();
        }
    }

    /**
     * Tints every menu item's icon with the navigation icon color using SRC_IN, so each icon takes
     * that single color. Items without an icon are skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean prepared = super.onPrepareOptionsMenu(menu);
        int navigationIconColor = ContextCompat.getColor(asActivity(), R.color.tw_navigationIconColor);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(navigationIconColor, PorterDuff.Mode.SRC_IN));
            }
        }
        return prepared;
    }

    /**
     * Clears the application's current-activity reference only if it still points here, then
     * unregisters from EventBus, disposes collected subscriptions and stops location updates, all
     * before super.
     */
    @Override
    protected void onDestroy() {
        TwineApplication.getInstance().clearActivityIfCurrent(this);
        EventBus.getDefault().unregister(this);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        if (locationService != null) {
            locationService.unsubscribeToLocationUpdates();
        }
        super.onDestroy();
    }

    /**
     * Request code 1 comes from openCamera. The camera opens only if every requested permission
     * was granted; otherwise the settings dialog is shown. For example, camera granted and audio
     * denied shows the dialog. Code 2 only reacts to a denial. An empty result, as when the
     * request is interrupted, also shows the dialog. All other codes, including 3003 and 4 used
     * here, go to super.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean granted = true;
                for (int grantResult : grantResults) {
                    boolean isPermitted = grantResult == PackageManager.PERMISSION_GRANTED;
                    if (!isPermitted) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    openCameraActivity(cameraType, enableAutoDelete);
                } else {
                    showAllowPermissionsDialog();
                }
            } else {
                showAllowPermissionsDialog();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    boolean isPermitted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!isPermitted) {
                        showAllowPermissionsDialog();
                        break;
                    }
                }
            } else {
                showAllowPermissionsDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * After super, it marks the screen resumed, looks the banner view up again if needed and
     * reapplies the remembered banner visibility. Any exception in the ad part is printed so that
     * the controller and current-activity updates after it still run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        try {
            if (!isAdsDisabled()
                    && isAdEnabled()) {
                if (bannerView == null) {
                    bannerView = findViewById(R.id.adView);
                }
                if (bannerView != null) {
                    Appodeal.setBannerViewId(R.id.adView);
                }
                if (bannerView != null) {
                    if (bannerVisible) {
                        showBannerAd();
                    } else {
                        hideBannerAd();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TwineApplication.getInstance().showAttachedController(this);
        TwineApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Treats the toolbar's up button as a back press and reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Ignored unless resumed. The dispatcher loads the avatar and photo first, and its callback
     * then shows the notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceivedHiEvent event) {
        if (!resumed)
            return;
        final NotificationDispatcher notificationDispatcher = new NotificationDispatcher();
        notificationDispatcher.setCallback(() -> showHiNotification(event, notificationDispatcher));
        notificationDispatcher.show(this, event.getAvatarUrl(), event.getPhotoUrl());
    }

    /**
     * Confirming opens the sender's profile unless this screen is a FeedProfileActivity already
     * showing that user. It then deletes the stored notification and tracks the interaction. The
     * dispatcher callback is cleared after showing, so it cannot fire twice.
     */
    private void showHiNotification(ReceivedHiEvent event, NotificationDispatcher notificationDispatcher) {
        InAppNotification.showAvatarNotification(event.getMessage(),
                event.getAvatarUrl(),
                false,
                event.getPhotoUrl(),
                new InAppNotification.Callback() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            boolean willOpenProfile = asActivity() instanceof FeedProfileActivity ? ((FeedProfileActivity) asActivity()).getUserId() != event.getUserId() : true;
                            if (willOpenProfile) {
                                ViewUtils.openProfile(asActivity(), event.getUserId(), "in_app_notification");
                            }
                            RoomAccess.deleteNotificationByIdAsync(event.getNotificationId());
                            Analytics.trackInteraction("hi");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        notificationDispatcher.setCallback(null);
    }

    /**
     * Ignored unless resumed or when the message is empty. Confirming opens the fans screen unless
     * it is already the current screen, then deletes the stored notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewFanNotificationEvent event) {
        if (!resumed)
            return;
        if (!TextUtils.isEmpty(event.getMessage())) {
            InAppNotification.showSimpleNotification(event.getMessage(),
                    R.drawable.tw_ic_notification_like, new InAppNotification.Callback() {
                        @Override
                        public void onConfirm() {
                            if (!(asActivity() instanceof MyFansActivity)) {
                                asActivity().startActivity(MyFansActivity.createIntent(asActivity(), "in_app_notification"));
                            }
                            RoomAccess.deleteNotificationByIdAsync(event.getNotificationId());
                            Analytics.trackInteraction("like");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Not gated by resumed, so every live screen hides its banner once the user no longer sees
     * ads. It never shows the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserPowerAccountUpdatedEvent event) {
        User user = UserSessionManager.getInstance().getUser();

        if (user != null && !user.shouldShowAds()) {
            hideBannerAd();
        }
    }

    /**
     * Ignored unless resumed, and ignored when all four ids equal those of the previous event. The
     * event is remembered before the user check, so a duplicate is dropped even if the first one
     * found no user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMatchedNotificationEvent matchEvent) {
        if (!resumed)
            return;
        if (lastMatchedEvent != null &&
                lastMatchedEvent.getUserId() == matchEvent.getUserId()
                && lastMatchedEvent.getMatchedUserId() == matchEvent.getMatchedUserId()
                && lastMatchedEvent.getInboxUserId() == matchEvent.getInboxUserId()
                && lastMatchedEvent.getMatchedInboxUserId() == matchEvent.getMatchedInboxUserId()) {
            return;
        }
        lastMatchedEvent = matchEvent;
        final User user = UserSessionManager.getInstance().getUser();
        if (user == null)
            return;
        // The other party's id is stored as a match. If this user is the event's user, it is the
        // matched user, otherwise the event's user. For example, with my id 7 and inbox id 70, an
        // event with user 7, inbox 70 and matched user 9 stores 9, and an event whose user is 9
        // also stores 9.
        if (matchEvent.getUserId() == user.getId()
                && matchEvent.getInboxUserId() == user.getInboxUserId()) {
            user.addMatchId(matchEvent.getMatchedUserId());
            TwineSessionManager.getInstance().addMatchedUser(matchEvent.getMatchedUserId());
        } else {
            user.addMatchId(matchEvent.getUserId());
            TwineSessionManager.getInstance().addMatchedUser(matchEvent.getUserId());
        }
        UserSessionManager.getInstance().saveUser(user);
        // Loads both pictures when both URLs exist, one when only one exists, and calls
        // handleMatchedFan directly when neither exists. handleMatchedFan also posts
        // MyFanMatchedEvent.
        final NotificationDispatcher notificationDispatcher = new NotificationDispatcher();
        notificationDispatcher.setCallback(() -> handleMatchedFan(user, matchEvent));
        if (!TextUtils.isEmpty(user.getPrimaryMediaUrl()) && !TextUtils.isEmpty(matchEvent.getAvatarUrl())) {
            notificationDispatcher.show(this, user.getPrimaryMediaUrl(), matchEvent.getAvatarUrl());
        } else if (!TextUtils.isEmpty(user.getPrimaryMediaUrl())) {
            notificationDispatcher.showSimple(this, user.getPrimaryMediaUrl());
        } else if (!TextUtils.isEmpty(matchEvent.getAvatarUrl())) {
            notificationDispatcher.showSimple(this, matchEvent.getAvatarUrl());
        } else {
            handleMatchedFan(user, matchEvent);
        }
    }

    private void handleMatchedFan(User user, NewMatchedNotificationEvent matchEvent) {
        handleMatchEvent(user, matchEvent);
        EventBus.getDefault().post(new MyFanMatchedEvent());
    }

    /**
     * If this screen is already a conversation with the matched inbox user, the stored
     * notification is deleted and the match state is cleared. Otherwise the user who triggered the
     * match gets the match dialog, and the other side gets a rich notification when the event has
     * a message. A FeedProfileActivity is always told about the match with the other party's ids.
     */
    private void handleMatchEvent(User user, NewMatchedNotificationEvent matchEvent) {
        boolean willSendInboxEvent = false;
        if (matchEvent != null && !isInConversationWith(user, asActivity(), matchEvent)) {
            willSendInboxEvent = true;
        } else {
            RoomAccess.deleteNotificationByIdAsync(matchEvent.getNotificationId());
            clearMatchState();
        }
        if (willSendInboxEvent) {
            if (matchEvent.getUserId() == user.getId()
                    && matchEvent.getInboxUserId() == user.getInboxUserId()) {
                DialogHelper.showMatchDialog(this,
                        matchEvent.getMatchedUserId(),
                        matchEvent.getMatchedInboxUserId(),
                        matchEvent.getAvatarUrl(),
                        this::clearMatchState);
                RoomAccess.deleteNotificationByIdAsync(matchEvent.getNotificationId());
            } else {
                clearMatchState();
                if (!TextUtils.isEmpty(matchEvent.getMessage())) {
                    InAppNotification.showRichNotification(
                            matchEvent.getMessage(),
                            "",
                            matchEvent.getAvatarUrl(),
                            false,
                            R.drawable.tw_ic_notification_match,
                            new InAppNotification.Callback() {
                                @Override
                                public void onConfirm() {
                                    boolean willOpenProfile = asActivity() instanceof FeedProfileActivity ? ((FeedProfileActivity) asActivity()).getUserId() != matchEvent.getInboxUserId() : true;
                                    if (willOpenProfile) {
                                        ViewUtils.openProfile(asActivity(), matchEvent.getUserId(), "in_app_notification");
                                    }
                                    RoomAccess.deleteNotificationByIdAsync(matchEvent.getNotificationId());
                                    Analytics.trackInteraction("matched");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        }
        // The other party is chosen by comparing user ids only, unlike the earlier check that also
        // compares inbox ids.
        boolean currentUserIsMatchedUser = user.getId() == matchEvent.getUserId();
        int matchedUserId = currentUserIsMatchedUser ? matchEvent.getMatchedUserId() : matchEvent.getUserId();
        int inboxUserId = currentUserIsMatchedUser ? matchEvent.getMatchedInboxUserId() : matchEvent.getInboxUserId();
        if (asActivity() instanceof FeedProfileActivity) {
            ((FeedProfileActivity) asActivity()).showMatch(matchedUserId, inboxUserId);
        }
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed. The connection callback sets
     * serviceBound once the service is delivered.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (shouldBindLocation()) {
            bindService(new Intent(this, ForegroundOnlyLocationService.class), locationConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds only after a connection was reported, and before super.onStop.
     */
    @Override
    protected void onStop() {
        if (serviceBound) {
            unbindService(locationConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    /**
     * Checks run in this order: location permission (it requests the permission and returns if
     * missing), the device location setting (it shows the permission dialog), and Play services
     * (it shows the error dialog with code 123, handled in onActivityResult). It then subscribes,
     * or defers the start until the service connection arrives.
     */
    public void startLocationService() {
        if (!checkLocationPermission()) {
            return;
        }
        if (!ForegroundOnlyLocationService.isLocationEnabled(getApplicationContext())) {
            showPermissionDialog();
            return;
        }
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(asActivity());
        if (result != ConnectionResult.SUCCESS) {
            availability.getErrorDialog(this, result, 123).show();
            return;
        }
        if (locationService != null) {
            locationService.subscribeToLocationUpdates();
        } else {
            pendingLocationStart = true;
        }
    }

    /**
     * Only logs the inbox error message under this class's name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxNullEvent event) {
        ErrorLogger.logMessage(TwineBaseActivity.class.getSimpleName(), event.getMessage());
    }

    /**
     * This subscriber uses EventBus's default posting thread mode, which cancelEventDelivery
     * requires; cancelling stops subscribers of lower priority from receiving the event. Ignored
     * unless resumed. On success it syncs a changed inbox user id, refreshes the inbox client and
     * creates the conversation. On failure it offers a retry that reloads the inbox user id, or a
     * cancel that finishes this screen.
     */
    @Subscribe
    public void onEvent(InboxCreateUserEvent event) {
        if (!resumed)
            return;
        if (event.getStatus().equalsIgnoreCase("success")) {
            CreateUserResponse response = event.getResponse();
            if (response != null
                    && TwineApplication.getInstance().getInboxService() != null) {
                InboxService service = TwineApplication.getInstance().getInboxService();
                User user = UserSessionManager.getInstance().getUser();
                if (response.getInboxUserId() != user.getInboxUserId()) {
                    user.setInboxUserId(response.getInboxUserId());
                    TwineApplication.getInstance().syncCurrentUser();
                }

                TwineApplication.getInstance().getInboxClient().refresh();
                service.createConversationAsync(response.getInboxUserId(),
                        user.getName(),
                        user.getPrimaryMediaUrl(),
                        LocaleUtils.getLanguageCode(asActivity()));
                EventBus.getDefault().cancelEventDelivery(event);
            }
        } else if (event.getStatus().equalsIgnoreCase("failed")) {
            // The retry does nothing while a logout is in progress.
            View.OnClickListener retryListener = v -> {
                if (UserSessionManager.getInstance().isLoggingOut()) {
                    return;
                }
                TwineSessionManager.getInstance().loadInboxUserId(0);
            };
            if (event.getError() != null
                    && !TextUtils.isEmpty(event.getError().getMessage())) {
                Analytics.trackError(event.getError().getMessage());
            }

            View.OnClickListener cancelListener = this::finishActivity;

            DialogHelper.showRetryDialog(
                    this,
                    "",
                    getString(R.string.tw_unknown_server_error), retryListener, cancelListener);
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    /**
     * Ignored unless resumed. It hides the progress shown by leaveConversation or
     * leaveConversationAndBlock. On success with both user ids it continues with blockUser and
     * marks the user blocked in the inbox cache; with only a conversation id it shows a
     * confirmation. Either way it posts a LeaveConversationEvent. On a failed block it shows an
     * error only if the user is not already in the blocked list. On a failed leave it shows an
     * error and posts a failed event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxLeaveConversationEvent event) {
        if (!resumed)
            return;
        hideProgress();
        User me = UserSessionManager.getInstance().getUser();
        if (event.getStatus().equalsIgnoreCase("success")) {
            if (event.getUserId() != 0 && event.getInboxUserId() != 0) {
                blockUser(event.getUserId(), event.getInboxUserId());
                cacheBlockedUser(event.getUserId(), event.getInboxUserId());
            } else if (event.getConversationId() != 0) {
                DialogHelper.showInfoDialog(this,
                        "",
                        getString(R.string.tw_inbox_leave_conversation_success),
                        null);
            }
            LeaveConversationEvent successEvent = new LeaveConversationEvent();
            successEvent.setStatus("leave_conversation_success");
            successEvent.setConversationId(event.getConversationId());
            EventBus.getDefault().post(successEvent);


        } else if (event.getStatus().equalsIgnoreCase("failed")) {
            if (event.getUserId() != 0
                    && event.getInboxUserId() != 0) {
                if (!ArrayUtils.contains(me.getBlockedUserIds(), event.getUserId())) {
                    String errorMessage;
                    if (event.getError() != null
                            && !TextUtils.isEmpty(event.getError().getMessage())) {
                        // unknown error
                        errorMessage = getString(R.string.tw_unknown_server_error);
                        Analytics.trackError(event.getError().getMessage());
                    } else {
                        errorMessage = getString(R.string.tw_block_failed);
                    }
                    DialogHelper.showError(this,
                            errorMessage,
                            null);
                }

            } else if (event.getConversationId() != 0) {
                DialogHelper.showError(this,
                        getString(R.string.tw_inbox_leave_conversation_failed),
                        null);

                LeaveConversationEvent failedEvent = new LeaveConversationEvent();
                failedEvent.setStatus("leave_conversation_failed");
                failedEvent.setConversationId(event.getConversationId());
                EventBus.getDefault().post(failedEvent);
            }
        }
    }

    /**
     * Returns true if fine location is already granted. Otherwise it requests it with code 3003
     * and returns false, and the caller stops.
     */
    protected boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3003);
        return false;
    }

    /**
     * Skips the work when MainActivity has its inbox visible. Otherwise it reads the conversation
     * through the inbox service using RxUtils.applySchedulers and passes it to
     * showInboxNotification. The subscription is disposed at ON_DESTROY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(InboxMessageCreatedEvent event) {
        if (this instanceof MainActivity) {

            if (((MainActivity) this).isInboxVisible()) {
                // already showing inbox
                return;
            }
        }

        Single.fromCallable(() -> TwineApplication.getInstance().getInboxService().getConversation(event.getConversationId()))
                .compose(RxUtils.applySchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showInboxNotification);
    }

    /**
     * Shows a notification for a new inbox message. It bails out when the screen is not resumed,
     * there is no user or messages, the layout lacks layoutContent, or this screen is the same
     * conversation. The stored notification uses the conversation id as its id, so each
     * conversation has one entry that is updated in place.
     */
    public void showInboxNotification(final InboxConversation conversation) {
        User user = UserSessionManager.getInstance().getUser();
        if (!resumed
                || conversation == null
                || user == null
                || conversation.getMessages() == null
                || conversation.getMessages().size() <= 0
                || findViewById(R.id.layoutContent) == null)
            return;
        if (asActivity() instanceof InboxConversationActivity
                && ((InboxConversationActivity) asActivity()).getConversation() != null
                && ((InboxConversationActivity) asActivity()).getConversation().getId() == conversation.getId()) {
            return;
        }

        ArrayList<InboxMessage> messages = conversation.getMessages();
        InboxUser lastUser = ((TwineApplication) getApplication()).getInboxService().getConversationUser(conversation);
        // The avatar is an empty string when the conversation user cannot be resolved.
        String avatarUrl = lastUser != null ? lastUser.getAvatarUrl() : "";

        String userName = "";
        // The conversation title wins over the user's name. Both stay empty for an unresolved user
        // or one with id 0.
        if (lastUser != null && lastUser.getId() != 0) {
            if (conversation.getTitle() != null) {
                userName = conversation.getTitle();
            } else if (!TextUtils.isEmpty(lastUser.getName())) {
                userName = lastUser.getName();
            }
        }

        InboxMessage lastMessage = null;
        String messageString = null;
        if (messages.size() > 0) {

            // Scans from the newest message and picks the first whose status is at most 0 or whose
            // timestamp is 0. For example, with [A(status 1, ts 5), B(status 0, ts 6)] it picks B.
            // If every message has a positive status and a non-zero timestamp, nothing is picked
            // and no notification is made.
            for (int i = messages.size() - 1; i >= 0; i--) {
                InboxMessage message = messages.get(i);
                if (message.getStatus() > 0 && message.getTimestamp() != 0) {
                    continue;
                } else {
                    lastMessage = message;
                    break;
                }
            }

            if (lastMessage != null) {
                // A message sent by the current user, matched by user id or inbox user id,
                // produces no notification.
                if (lastMessage.getSender() != null
                        && (lastMessage.getSender().getUserId() == user.getId() || lastMessage.getSender().getInboxUserId() == user.getInboxUserId())) {
                    // the current user is the one who sent
                    return;
                }
                messageString = lastMessage.getContent();
                // The fixed matched text is swapped for its localized string. Sticker and GIF
                // messages have their text cleared so the media branches below can label them.
                if ("You two have been matched!".equalsIgnoreCase(messageString)) {
                    messageString = getString(R.string.inbox_message_you_two_have_been_matched);
                } else if (!TextUtils.isEmpty(lastMessage.getStickerUrl()) || "giphy".equals(lastMessage.getType())) {
                    messageString = null;
                }

                // Non-empty text with an attachment URL is labelled as a received photo. Text that
                // MediaTypeChecker recognizes as a media link is labelled as a received video.
                // Otherwise the text stays as it is.
                if (!TextUtils.isEmpty(messageString)) {
                    if (!TextUtils.isEmpty(lastMessage.getAttachmentUrl())) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_photo_attached_received);
                    } else if (MediaTypeChecker.getMediaType(messageString) != null) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_video_attached_received);
                    }
                } else if (TextUtils.isEmpty(lastMessage.getStickerUrl()) && lastMessage.getPhoto() != null && (!TextUtils.isEmpty(lastMessage.getLocalPhotoPath()) || !TextUtils.isEmpty(lastMessage.getPhoto().getUrl()))) {
                    if (lastMessage.getSender() != null
                            && lastMessage.getSender().getInboxUserId() == user.getInboxUserId()) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_photo_attached_sent);
                    } else {
                        messageString = getResources().getString(R.string.inbox_conversation_message_photo_attached_received);
                    }
                } else if (lastMessage.getAudio() != null && !TextUtils.isEmpty(lastMessage.getAudio().getUrl())) {
                    if (lastMessage.getSender() != null
                            && lastMessage.getSender().getInboxUserId() == user.getInboxUserId()) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_audio_attached_sent);
                    } else {
                        messageString = getResources().getString(R.string.inbox_conversation_message_audio_attached_received);
                    }
                } else if (lastMessage.getVideo() != null && !TextUtils.isEmpty(lastMessage.getVideo().getUrl())) {
                    if (lastMessage.getSender() != null
                            && lastMessage.getSender().getInboxUserId() == user.getInboxUserId()) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_video_attached_sent);
                    } else {
                        messageString = getResources().getString(R.string.inbox_conversation_message_video_attached_received);
                    }
                } else if (!TextUtils.isEmpty(lastMessage.getStickerUrl())) {
                    if (lastMessage.getSender() != null
                            && lastMessage.getSender().getInboxUserId() == user.getInboxUserId()) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_sticker_attached_sent);
                    } else {
                        messageString = getResources().getString(R.string.inbox_conversation_message_sticker_attached_received);
                    }
                } else if ("giphy".equals(lastMessage.getType())) {
                    if (lastMessage.getSender() != null
                            && lastMessage.getSender().getInboxUserId() == user.getInboxUserId()) {
                        messageString = getResources().getString(R.string.inbox_conversation_message_gif_attached_sent);
                    } else {
                        messageString = getResources().getString(R.string.inbox_conversation_message_gif_attached_received);
                    }
                }
            }
        }

        // Needs a sender, since the info record stores the sender's ids. Lookup, save and display
        // run as one chain, and a failure anywhere is logged through ErrorLogger.
        if (lastMessage != null && lastMessage.getSender() != null) {
            final Notification notification = new Notification();
            notification.setId((long) conversation.getId());
            notification.setConversationId(conversation.getId());
            notification.setCreatedAt(System.currentTimeMillis());
            final Notification.ReceivedMessageInfo receivedMessageInfo = new Notification.ReceivedMessageInfo(
                    conversation.getId(),
                    lastMessage.getSender().getUserId(),
                    lastMessage.getSender().getInboxUserId(),
                    userName,
                    messageString,
                    avatarUrl);
            notification.setInfo(receivedMessageInfo);
            Single.just(conversation.getId())
                    .map(id -> Optional.ofNullable(RoomAccess.getNotificationById(id.intValue())))
                    .flatMap(optional -> saveNotification(notification, receivedMessageInfo, optional))
                    .compose(RxUtils.applySchedulers())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(notificationId -> showMessageNotification(receivedMessageInfo, notificationId), ErrorLogger::logError);
        }
    }

    /**
     * An existing notification for this conversation keeps its id and gets a fresh timestamp and a
     * copy of the new info. It is marked unread, and the badge count refreshed, only if it had
     * been read. A new notification always refreshes the count. Either way the insert returns the
     * stored id used by showMessageNotification.
     */
    private SingleSource<Long> saveNotification(Notification notification,
                                    Notification.ReceivedMessageInfo receivedMessageInfo,
                                    Optional<Notification> optionalNotification) throws Exception {
        if (optionalNotification.isPresent()) {
            Notification tmpNotification = optionalNotification.get();
            tmpNotification.setCreatedAt(notification.getCreatedAt());
            tmpNotification.setInfo(new Notification.ReceivedMessageInfo(receivedMessageInfo.getConversationId(),
                    receivedMessageInfo.getUserId(),
                    receivedMessageInfo.getInboxUserId(),
                    receivedMessageInfo.getName(),
                    receivedMessageInfo.getMessage(),
                    receivedMessageInfo.getAvatarUrl()));
            if (tmpNotification.isRead()) {
                tmpNotification.setRead(false);
                TwineSessionManager.getInstance().refreshNotificationCount(this);
            }

            return RoomAccess.insertNotificationAsync(tmpNotification);
        }

        TwineSessionManager.getInstance().refreshNotificationCount(this);
        return RoomAccess.insertNotificationAsync(notification);
    }

    /**
     * Confirming opens the conversation with the sender, deletes the stored notification by the id
     * returned from the insert, and tracks the interaction by the info's type.
     */
    private void showMessageNotification(Notification.ReceivedMessageInfo receivedMessageInfo,
                                         Long notificationId) throws Exception {
        InAppNotification.showRichNotification(receivedMessageInfo.getName(),
                receivedMessageInfo.getMessage(),
                receivedMessageInfo.getAvatarUrl(),
                false,
                R.drawable.tw_ic_message,
                new InAppNotification.Callback() {
                    @Override
                    public void onConfirm() {
                        InboxConversationActivity.launch(TwineBaseActivity.this,
                                receivedMessageInfo.getUserId(),
                                receivedMessageInfo.getInboxUserId(),
                                receivedMessageInfo.getName(),
                                receivedMessageInfo.getAvatarUrl(),
                                "",
                                false,
                                false,
                                "in_app_notification");
                        RoomAccess.deleteNotificationByIdAsync(notificationId);
                        Analytics.trackInteraction(receivedMessageInfo.getType());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Hands the report error body to TwineSessionManager, which decides what to show.
     */
    public void handleApiError(ResponseBody errorBody,
                               FeedUser feedUser) {
        TwineSessionManager.getInstance().handleReportError(this, errorBody, feedUser);
    }

    /**
     * Ignored unless resumed or when the event has no result. The icon depends on whether the
     * photo was verified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerificationPhotoEvent event) {
        if (!resumed)
            return;
        VerificationResult verificationResult = event.getResult();
        if (verificationResult != null) {
            int resourceId = verificationResult.isVerified() ? R.drawable.tw_ic_photo_verified : R.drawable.tw_ic_photo_not_verified;
            InAppNotification.showSimpleNotification(event.getMessage(), resourceId, null);
        }
    }

    /**
     * Ignored unless resumed. The ban dialog's action sends the user to the home screen and
     * finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannedEvent event) {
        if (!resumed)
            return;
        ErrorLogger.logMessage(TwineBaseActivity.class.getSimpleName(), getString(R.string.tw_banned));
        DialogHelper.showBanDialog(asActivity(), getString(R.string.tw_banned), getString(R.string.tw_support_email), this::goHome, false);
    }

    /**
     * Added without a tag, so repeated calls add separate fragments. commitAllowingStateLoss lets
     * it run after onSaveInstanceState, at the cost of the fragment not being restored with saved
     * state.
     */
    protected void showBlockingFragment() {
        BlockingDialogFragment fragment = new BlockingDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(fragment, null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Both branches ask for confirmation first. If the user is already blocked it unblocks on the
     * server and in the inbox cache; otherwise it blocks. Null user or feed user returns without a
     * dialog.
     */
    public void toggleBlockUser(final FeedUser feedUser) {
        final User me = UserSessionManager.getInstance().getUser();
        if (me == null
                || feedUser == null)
            return;
        if (ArrayUtils.contains(me.getBlockedUserIds(), feedUser.getId())) {
            DialogHelper.showDialog(this, "", getString(R.string.tw_confirm_unblock_user),
                    v -> {
                        unblockUser(feedUser.getId());
                        updateBlockStatus(feedUser.getId(), feedUser.getInboxUserId());
                    }, null);
        } else {
            DialogHelper.showDialog(this, "", getString(R.string.tw_confirm_block_user),
                    v -> {
                        // With an existing conversation, blocking goes through the inbox service's
                        // leave-and-block. Its result returns as an InboxLeaveConversationEvent,
                        // whose handler then calls blockUser and cacheBlockedUser.
                        boolean hasConversation = ((TwineApplication) getApplication()).getInboxService().getConversationById(feedUser.getInboxUserId()) != null;
                        if (hasConversation) {
                            leaveConversationAndBlock(feedUser.getId(), feedUser.getInboxUserId());
                        } else {
                            blockUser(feedUser.getId(), feedUser.getInboxUserId());
                            cacheBlockedUser(feedUser.getId(), feedUser.getInboxUserId());
                        }
                    }
                    , null);
        }
    }

    /**
     * Blocks on the server first, then runs local cleanup through RxUtils.applySchedulers, and
     * reports on the outcome. A server error skips the cleanup and goes to onBlockFailed. The
     * progress dialog is non-cancelable while the chain runs.
     */
    public void blockUser(final int userId, final int inboxUserId) {
        showProgress(false);
        ApiManager.getInstance().blockUser(userId)
                .andThen(Completable.fromCallable(() -> blockUserInBackground(userId, inboxUserId)).compose(RxUtils.applySchedulers()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onBlockSuccess(userId, inboxUserId), throwable -> onBlockFailed(userId, inboxUserId, throwable));
    }

    /**
     * Prepends the id to the blocked list; a null list counts as empty. For example, [4, 5]
     * blocking 9 becomes [9, 4, 5], and an id already present leaves the list unchanged. It then
     * hides the cached feed user and removes the user's notifications and conversation. It returns
     * null because Completable.fromCallable ignores the value.
     */
    private Object blockUserInBackground(int userId, int inboxUserId) throws Exception {
        User user = UserSessionManager.getInstance().getUser();

        if (user != null) {
            // The blocked id is added at the front of the array. A null array is treated as empty.
            if (user.getBlockedUserIds() == null || !ArrayUtils.contains(user.getBlockedUserIds(), userId)) {
                int[] userIdsMuted = user.getBlockedUserIds() != null ? user.getBlockedUserIds() : new int[0];
                int[] newUserIdsMuted = new int[userIdsMuted.length + 1];
                System.arraycopy(userIdsMuted, 0, newUserIdsMuted, 1, userIdsMuted.length);
                newUserIdsMuted[0] = userId;
                user.setBlockedUserIds(newUserIdsMuted);
                UserSessionManager.getInstance().saveUser(user);
            }
        }
        FeedUser cachedUser = RoomAccess.getFeedUserById(String.valueOf(userId));
        if (cachedUser != null) {
            cachedUser.setVisible(false);
            TwineSessionManager.getInstance().updateFeedUserCache(cachedUser, false);
        }

        removeNotificationsFor(userId);
        removeConversation(inboxUserId);
        return null;
    }

    /**
     * Collects notifications whose message, hi or match info names the user, where a match counts
     * on either side, and deletes them in one call. Other info types and notifications without
     * info are kept.
     */
    private void removeNotificationsFor(int userId) {
        List<Notification> notifications = RoomAccess.getNotifications();
        if (!CollectionUtils.isEmpty(notifications)) {
            List<Long> validIds = new ArrayList<>();
            for (Notification notification : notifications) {
                Notification.NotificationInfo notificationInfo = notification.getInfo();
                if (notification.getInfo() == null)
                    continue;
                if (notificationInfo instanceof Notification.ReceivedMessageInfo) {
                    Notification.ReceivedMessageInfo receivedMessageInfo = ((Notification.ReceivedMessageInfo) notificationInfo);
                    if (userId == receivedMessageInfo.getUserId()) {
                        validIds.add(notification.getId());
                    }
                } else if (notificationInfo instanceof Notification.HiInfo) {
                    Notification.HiInfo hiInfo = ((Notification.HiInfo) notificationInfo);
                    if (userId == hiInfo.getUserId()) {
                        validIds.add(notification.getId());
                    }
                } else if (notificationInfo instanceof Notification.MatchedInfo) {
                    Notification.MatchedInfo matchedInfo = ((Notification.MatchedInfo) notificationInfo);
                    if (userId == matchedInfo.getUserId()
                            || userId == matchedInfo.getMatchedUserId()) {
                        validIds.add(notification.getId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(validIds)) {
                RoomAccess.deleteNotificationsByIds(validIds);
            }
        }
    }

    private void removeConversation(int inboxUserId) {
        InboxConversation conversation = TwineApplication.getInstance().getInboxService().getConversationById(inboxUserId);
        if (conversation != null) {
            TwineApplication.getInstance().getInboxService().deleteConversation(conversation.getId());
            runOnUiThread(() -> TwineApplication.getInstance().getInboxService().deleteConversation(conversation.getId()));
        }
    }

    /**
     * Drops the user from TwineSessionManager's data, shows a toast 80dp from the edge, and posts
     * a success BlockUserEvent with both ids.
     */
    private void onBlockSuccess(int userId, int inboxUserId) throws Exception {
        hideProgress();
        TwineSessionManager.getInstance().removeBlockedUser(userId);
        DialogHelper.showToast(asActivity(),
                getString(R.string.tw_block_successful),
                DimenUtils.dpToPx(this, 80),
                Toast.LENGTH_SHORT);
        BlockUserEvent successEvent = new BlockUserEvent();
        successEvent.setStatus("block_user_success");
        successEvent.setUserId(userId);
        successEvent.setInboxUserId(inboxUserId);
        EventBus.getDefault().post(successEvent);
    }

    /**
     * Shows the server's parsed error message for HTTP failures, or the generic block-failed text
     * otherwise or when parsing yields nothing. A failed BlockUserEvent is posted in either case.
     */
    private void onBlockFailed(int userId, int inboxUserId, Throwable throwable) throws Exception {
        hideProgress();
        String errorMessage = null;
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            errorMessage = TwineApplication.getInstance().getRetrofitHelper().parseErrorMessage(errorBody);
        }
        DialogHelper.showError(asActivity(),
                TextUtils.isEmpty(errorMessage) ? getString(R.string.tw_block_failed) : errorMessage, null);

        BlockUserEvent failedEvent = new BlockUserEvent();
        failedEvent.setStatus("block_user_failed");
        failedEvent.setUserId(userId);
        failedEvent.setInboxUserId(inboxUserId);
        EventBus.getDefault().post(failedEvent);
    }

    /**
     * Marks the pair blocked in the inbox service's local data; the server block is done
     * separately by blockUser.
     */
    public void cacheBlockedUser(int userId, int inboxUserId) {
        ((TwineApplication) getApplication()).getInboxService().markUserBlocked(userId, inboxUserId);
    }

    public void updateBlockStatus(int userId, int inboxUserId) {
        ((TwineApplication) getApplication()).getInboxService().markUserUnblocked(userId, inboxUserId);
    }

    /**
     * Shows a non-cancelable progress that the InboxLeaveConversationEvent handler hides, and only
     * while this screen is resumed.
     */
    public void leaveConversationAndBlock(int userId, int inboxUserId) {
        showProgress(false);
        ((TwineApplication) getApplication()).getInboxService().leaveConversationAndBlock(userId, inboxUserId);
    }

    public void leaveConversation(int conversationId) {
        showProgress(false);
        ((TwineApplication) getApplication()).getInboxService().leaveConversation(conversationId);
    }

    /**
     * A null reason is tracked as none for analytics, but the server receives the original value.
     */
    public void reportUser(final FeedUser feedUser, final String reportReason) {
        Analytics.trackReportReason(reportReason != null ? reportReason : "none");
        showProgress(false);
        final TwineBaseActivity activity = this;
        ApiManager.getInstance().flagUser(feedUser.getId(), reportReason)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onFlagSuccess(activity, feedUser), throwable -> onFlagFailed(activity, feedUser, throwable));
    }

    /**
     * Adds the reported user to the local blocked list through the session manager and saves the
     * feed user. The toast uses the given activity, which is this one.
     */
    private void onFlagSuccess(TwineBaseActivity activity, final FeedUser feedUser) throws Exception {
        activity.hideProgress();
        UserSessionManager.getInstance().addToBlockedList(feedUser);
        TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
        DialogHelper.showToast(activity,
                getString(R.string.tw_flag_success),
                DimenUtils.dpToPx(activity, 80),
                Toast.LENGTH_SHORT);
    }

    /**
     * An HTTP failure without a response shows nothing. A non-HTTP failure shows the generic
     * report-failed error.
     */
    private void onFlagFailed(TwineBaseActivity activity,
                              final FeedUser feedUser,
                              Throwable throwable) throws Exception {
        activity.hideProgress();
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            if (response != null) {
                activity.handleApiError(response.errorBody(), feedUser);
            }
        } else {
            DialogHelper.showError(activity, getString(R.string.tw_report_failed), null);
        }
    }

    /**
     * The success handler removes the id from the local list; the failure handler shows an error.
     * Both post an UnblockUserEvent with a status string.
     */
    public void unblockUser(final int userId) {
        showProgress(false);
        ApiManager.getInstance().unblockUser(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onUnblockSuccess(userId), throwable -> onUnblockFailed(userId, throwable));
    }

    /**
     * The stored blocked list changes only if it actually contains the id, so a server-side
     * unblock of a user the app did not know was blocked saves nothing.
     */
    private void onUnblockSuccess(int userId) throws Exception {
        hideProgress();
        User user = UserSessionManager.getInstance().getUser();
        if (user != null
                && ArrayUtils.contains(user.getBlockedUserIds(), userId)) {
            user.setBlockedUserIds(ArrayUtils.remove(user.getBlockedUserIds(), userId));
            UserSessionManager.getInstance().saveUser(user);
        }
        DialogHelper.showToast(asActivity(),
                getString(R.string.tw_unblock_successful),
                DimenUtils.dpToPx(this, 80),
                Toast.LENGTH_SHORT);

        UnblockUserEvent successEvent = new UnblockUserEvent();
        successEvent.setStatus("unblock_user_success");
        successEvent.setUserId(userId);
        EventBus.getDefault().post(successEvent);
    }

    private void onUnblockFailed(int userId, Throwable throwable) throws Exception {
        hideProgress();
        showUnblockError(throwable);

        UnblockUserEvent failedEvent = new UnblockUserEvent();
        failedEvent.setStatus("unblock_user_failed");
        failedEvent.setUserId(userId);
        EventBus.getDefault().post(failedEvent);
    }

    /**
     * A null throwable shows nothing. An HTTP error without a parsable message is shown as already
     * unblocked, and any other error as unblock failed.
     */
    public void showUnblockError(Throwable throwable) {
        if (throwable == null) {
            return;
        }

        String errorMessage = null;
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            if (response != null) {
                errorMessage = ((TwineApplication) getApplication()).getRetrofitHelper().parseErrorMessage(response.errorBody());
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.tw_already_unblocked_user);
            }
        } else {
            errorMessage = getString(R.string.tw_unblock_failed);
        }
        DialogHelper.showError(asActivity(), errorMessage, null);
    }

    /**
     * Requests every missing permission among camera, storage and audio in one batch with code 1,
     * and opens the camera directly when none are missing. enableAutoDelete is stored only on the
     * request path, because openCameraActivity stores both values itself.
     */
    public void openCamera(int type, boolean enableAutoDelete) {
        cameraType = type;
        ArrayList<String> perms = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.RECORD_AUDIO);
        }

        if (perms.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    perms.toArray(new String[perms.size()]),
                    1);
            this.enableAutoDelete = enableAutoDelete;
        } else {
            if (activityRequestCode == 0) {
                openCameraActivity(type, enableAutoDelete);
            } else {
                openCameraActivity(type, enableAutoDelete);
            }
        }
    }

    public void openDefaultCamera(boolean enableAutoDelete) {
        openCamera(0, enableAutoDelete);
    }

    /**
     * The fragment path uses activityRequestCode as it is, even 0. The activity path replaces 0
     * with 3002, the code onActivityResult handles.
     */
    public void openCameraActivity(int cameraType, boolean enableAutoDelete) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("CAMERA_TYPE", cameraType);
        intent.putExtra("ENABLE_AUTO_DELETE", enableAutoDelete);
        this.cameraType = cameraType;
        this.enableAutoDelete = enableAutoDelete;
        if (targetFragment != null) {
            targetFragment.startActivityForResult(intent, activityRequestCode);
        } else {
            if (activityRequestCode != 0) {
                startActivityForResult(intent, activityRequestCode);
            } else {
                startActivityForResult(intent, 3002);
            }
        }
    }

    /**
     * The positive button opens the app's system settings; the negative one only closes the
     * dialog.
     */
    private void showAllowPermissionsDialog() {
        DialogHelper.showDialog(
                this,
                "",
                getString(R.string.tw_recommend_user_allow_permissions),
                this::openAppSettings,
                v -> {
                });
    }

    private void openAppSettings(View v) {
        ViewUtils.openSettings(asActivity());
    }

    public void openMyProfile() {
        asActivity().startActivity(new Intent(this, MyProfileActivity.class));
    }

    /**
     * Keeps the new dialog in permissionFragment so subclasses can reach it. Each call adds a new
     * instance under the same tag.
     */
    public void showPermissionDialog() {
        permissionFragment = PermissionDialog.newInstance(false, false, showFlag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(permissionFragment, PermissionDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /** Likes and his need a primary photo of one's own, as in the feeds; else the upload prompt shows. */
    public void withOwnPhoto(Runnable action) {
        User me = UserSessionManager.getInstance().getUser();
        if (me != null && me.hasPrimaryMedia()) {
            action.run();
        } else {
            showRetryFragment();
        }
    }

    /**
     * The retry button routes through openProfileIfIdle, which waits for any running upload before
     * opening the profile.
     */
    public void showRetryFragment() {
        RetryUploadDialog retryFragment = new RetryUploadDialog();
        retryFragment.setOnRetryClickListener(v -> onRetryUploadClicked(v));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(retryFragment, RetryUploadDialog.class.getName());
        ft.commitAllowingStateLoss();
    }

    private void onRetryUploadClicked(View v) {
        openProfileIfIdle();
    }

    /**
     * While an upload is running it shows a waiting message instead of opening the profile.
     */
    public void openProfileIfIdle() {
        if (TwineApplication.getInstance().isUploadInProgress()) {
            DialogHelper.showInfoDialog(this, "", getString(R.string.tw_setting_upload_waiting_message), null);
        } else {
            openMyProfile();
        }
    }

    /**
     * Loads the user off the main thread and runs the page-count and interstitial check on the
     * main thread. synchronized only covers the subscribe call, not the asynchronous work.
     */
    public synchronized void checkUserState() {
        Maybe.fromCallable(() -> UserSessionManager.getInstance().getUser())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::handleUserForAds);
    }

    /**
     * Starts the launcher's home screen in a new task, then finishes this activity.
     */
    private void goHome(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void finishActivity(View v) {
        finish();
    }

    /**
     * Marks this activity as current before posting, so whoever handles SignOutEvent finds this
     * screen.
     */
    public void handleSignOut() {
        if (!signedOut) {
            signedOut = true;
            TwineApplication.getInstance().setCurrentActivity(this);
            AppEventBus.getInstance().post(new SignOutEvent());
        }
    }

    /**
     * Undoes sendCharm's optimistic changes by refunding the remind cost and clearing the reminded
     * flag. For HTTP errors it shows the server's message unless the error type is
     * under_maintenance; other failures show nothing.
     */
    private void onFeedUserInteractionError(User user,
                                            FeedUser feedUser,
                                            String from,
                                            Throwable throwable) throws Exception {
        int remindAmount = user.getSettings().getCosts().getRemindCost();
        int newBalance = user.getCredits() + remindAmount;
        user.setCredits(newBalance);
        feedUser.setReminded(false);
        TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
        EventBus.getDefault().post(new FeedUserChangeEvent(feedUser.getId(), from));

        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseBaseError(errorBody);
            if (baseError != null) {
                if (!"under_maintenance".equals(baseError.getErrorType())) {
                    DialogHelper.showError(asActivity(), baseError.getMessage(), null);
                }
            }
        }
    }

    /**
     * Refunds the charm cost, clears the said-hi flag and notifies credit listeners. For example,
     * 40 credits after a deduction of 10 return to 50. A max_charm_per_receiver error adds 11 to
     * the receiver's count, which puts it above the 10 allowed in sayHiWithParams, so later
     * attempts are refused locally.
     */
    private void onSayHiFailed(User user, FeedUser feedUser, Throwable throwable) throws Exception {
        int charmCount = user.getSettings().getCosts().getCharmCost();
        int newBalance = user.getCredits() + charmCount;
        user.setCredits(newBalance);

        feedUser.setSayHi(false);
        TwineSessionManager.getInstance().saveFeedUserAsync(feedUser);
        TwineSessionManager.getInstance().refreshFeedUser(feedUser);
        EventBus.getDefault().post(new UserCreditsUpdatedEvent());

        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseBaseError(errorBody);
            if (baseError != null) {
                if (!"under_maintenance".equals(baseError.getErrorType())) {
                    if ("max_charm_per_receiver".equals(baseError.getErrorType())) {
                        user.addSayHiCount(feedUser.getId(), 11);
                        UserSessionManager.getInstance().saveUser(user);
                    }
                    DialogHelper.showError(asActivity(), baseError.getMessage(), null);
                }
            }
        }
    }

    /**
     * On reconnect it dismisses a visible no-network dialog found by its class-name tag. On
     * disconnect it shows one only if none is found under that tag, which avoids stacking dialogs.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        if (connected) {
            Fragment errorFragment = getSupportFragmentManager().findFragmentByTag(NetworkErrorDialog.class.getName());
            if (errorFragment instanceof NetworkErrorDialog) {
                ((NetworkErrorDialog) errorFragment).dismissAllowingStateLoss();
            }
        } else {
            Fragment errorFragment = getSupportFragmentManager().findFragmentByTag(NetworkErrorDialog.class.getName());
            if (errorFragment == null) {
                DialogHelper.showNoNetwork(this, getString(R.string.tw_no_network));
            }
        }
    }

    public boolean isScreenResumed() {
        return resumed;
    }

    /**
     * True only when this screen is a conversation containing a user who is not the current inbox
     * user and whose id equals the event's matched inbox id. For example, with my inbox id 70 and
     * conversation users [70, 90], a matched id of 90 returns true and 80 returns false.
     */
    private boolean isInConversationWith(User user, Context context, NewMatchedNotificationEvent event) {
        if (context instanceof InboxConversationActivity && event != null && user != null) {
            InboxConversationActivity ica = (InboxConversationActivity) context;
            int currentInboxId = user.getInboxUserId();
            int matchedInboxId = event.getMatchedInboxUserId();
            if (ica.getConversation() != null && ica.getConversation().getUsers() != null) {
                for (InboxUser inboxUser : ica.getConversation().getUsers()) {
                    if (inboxUser != null) {
                        if (inboxUser.getId() != currentInboxId) {
                            if (matchedInboxId == inboxUser.getId()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only clicks do anything: they are tracked under the random label. The other callbacks are
     * empty.
     */
    public static class AdInterstitialCallbacks implements InterstitialCallbacks {

        AdInterstitialCallbacks(TwineBaseActivity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
        }

        @Override
        public void onInterstitialFailedToLoad() {

        }

        @Override
        public void onInterstitialShown() {

        }

        @Override
        public void onInterstitialShowFailed() {
        }

        @Override
        public void onInterstitialClicked() {
            Analytics.trackAdClick("random");
        }

        @Override
        public void onInterstitialClosed() {
        }

        @Override
        public void onInterstitialExpired() {
        }
    }

    /**
     * Like the interstitial callbacks, only a banner click is tracked; the constructor argument is
     * unused.
     */
    public static class AdBannerCallbacks implements BannerCallbacks {
        AdBannerCallbacks(TwineBaseActivity activity) {

        }

        @Override
        public void onBannerLoaded(int height, boolean isPrecache) {

        }

        @Override
        public void onBannerFailedToLoad() {

        }

        @Override
        public void onBannerShown() {

        }

        @Override
        public void onBannerShowFailed() {

        }

        @Override
        public void onBannerClicked() {
            Analytics.trackAdClick("random");
        }

        @Override
        public void onBannerExpired() {

        }
    }
}
