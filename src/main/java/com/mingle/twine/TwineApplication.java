/*
 * Serves as the process-wide application object, reachable through the static getInstance.
 * onCreate builds the network clients, binds the inbox service, registers on the EventBus and
 * starts several library set-ups on RxJava io threads. The inbox service reaches the app through a
 * single static ServiceConnection. Its callbacks set inboxService, register this object as the
 * service listener and publish the service through LiveData, while inboxBound marks that the next
 * connection must also load the inbox user id and send the device token. EventBus handlers turn
 * inbox, purchase, maintenance and sign-out events into stored notifications, dialogs or session
 * teardown, and new matches wait in a FIFO queue until an inbox match message arrives.
 * clearSessionData tears down the realtime inbox client, caches, stores and user and then binds
 * the inbox service again; a sign-out event follows it by relaunching the launcher activity in a
 * fresh task.
 */
package com.mingle.twine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.model.eventbus.ActionTokenInvalidEvent;
import com.mingle.global.model.eventbus.OutOfMemoryEvent;
import com.mingle.global.model.eventbus.UnderMaintenanceEvent;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.global.room.ActionTokenSettingStore;
import com.mingle.inbox.api.InboxListener;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.activities.ProcessPhoenix;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.di.components.AppComponent;
import com.mingle.twine.di.components.DaggerAppComponent;
import com.mingle.twine.di.modules.AppModule;
import com.mingle.twine.fcm.FcmChannelSetup;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.eventbus.NewMatchEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.net.RetrofitGsonHelper;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.SecondaryRetrofitHelper;
import com.mingle.twine.net.callback.ConnectionHandler;
import com.mingle.twine.net.callback.NetworkCallback;
import com.mingle.twine.net.config.ApiConstants;
import com.mingle.twine.net.jobs.MediaUploadJob;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.ui.dialog.SignOutEvent;
import com.mingle.twine.utils.AppInitializer;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.ImageResizer;
import com.mingle.twine.utils.LiveEvent;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.SdkUtils;
import com.mingle.twine.utils.TwineSessionManager;
import com.mingle.twine.utils.ViewUtils;
import com.mingle.twine.utils.WebViewDataDirHelper;
import com.mingle.twine.utils.observers.SimpleSingleObserver;
import com.mingle.twine.utils.rx.RxUtils;
import com.mingle.twine.coins.dialog.ActivityCallback;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import io.branch.referral.Branch;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TwineApplication extends MultiDexApplication implements InboxListener, LifecycleObserver,
        androidx.work.Configuration.Provider {

    /**
     * Set in onCreate after super.onCreate(), so getInstance returns null before that and in a
     * process that ProcessPhoenix marks as a restart, where onCreate returns early.
     */
    private static TwineApplication instance;
    /**
     * Cleared by clearSessionData and otherwise changed only through setInitialized.
     */
    private boolean initialized;
    private boolean onboardingActive;
    private long maxUploadBytes;
    private boolean lowRamDevice;
    private AppComponent appComponent;
    /**
     * The three API helpers are created and initialised together on an io thread by
     * initRetrofitHelpers, so they stay null until that background task has run.
     */
    private RetrofitHelper retrofitHelper;
    private RetrofitHelper secondaryRetrofitHelper;
    private RetrofitGsonHelper apiHelper;
    private InboxService inboxService = null;
    /**
     * Static, so initInboxServiceConnection creates one connection object per process; the same
     * object must be passed to both bindService and unbindService.
     */
    private static ServiceConnection inboxServiceConnection;
    /**
     * True between this class's bindService call and the matching unbindService, so
     * unbindInboxService does not unbind the same binding twice.
     */
    private boolean inboxBindRequested = false;
    private ConnectionHandler inboxClient;
    private ActivityCallback attachedController = null;
    /**
     * One-shot flag: when true, the next onServiceConnected loads a missing inbox user id and
     * sends the device token, then clears it.
     */
    private boolean inboxBound;
    /**
     * True between the process-wide ON_START and ON_STOP events delivered to the two lifecycle
     * methods below.
     */
    private boolean appInForeground;
    /**
     * FIFO of matches waiting for an inbox match message; onEvent(InboxMessageCreatedEvent)
     * removes one per such message.
     */
    private final Queue<NewMatchedNotificationEvent> pendingMatches = new LinkedList<>();
    /**
     * Weak, so holding the current activity here does not keep a finished activity in memory.
     */
    private WeakReference<Activity> currentActivityRef;
    private GDPRInformation gdprInformation;
    /**
     * Set to true each time the local inbox conversations finish loading.
     */
    private final LiveEvent<Boolean> inboxLoaded = new LiveEvent<>();
    /**
     * Carries the bound service, or null after a disconnect, to observers on the main thread.
     */
    private final MutableLiveData<InboxService> inboxServiceLiveData = new MutableLiveData<>();

    /**
     * Reports stalls of the main thread only to Crashlytics; an exception while recording is
     * printed and kept from escaping the listener.
     */
    private void initAnrWatchdog() {
        new ANRWatchDog()
                .setANRListener(error -> {
                    // Handle ANR Error
                    try {
                        FirebaseCrashlytics.getInstance().recordException(error);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setReportMainThreadOnly()
                .start();
    }

    /**
     * Runs initLibraryWithContext on an io thread; the subscription is bound to no lifecycle, so
     * it is not disposed early, and an error is only logged.
     */
    private void runLibraryInitAsync() {
        Completable.fromAction(this::initLibraryWithContext)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                        }, 
                        throwable -> { Timber.e(throwable); });
    }

    /**
     * Same pattern as runLibraryInitAsync, here for the emoji font set-up; a failure is only
     * logged.
     */
    private void runEmojiInitAsync() {
        Completable.fromAction(this::initEmojiFont)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                        }, 
                        throwable -> { Timber.e(throwable); });
    }

    private void initHelperUtils() {
        AppInitializer.init();
    }

    /**
     * Creates the static connection at most once; later calls keep the existing object, which
     * unbindInboxService depends on because it must pass the same instance that was bound.
     */
    private void initInboxServiceConnection() {
        if (inboxServiceConnection == null) {
            inboxServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // cast the IBinder and get the InboxService instance
                    if (service instanceof InboxService.LocalBinder) {
                        InboxService.LocalBinder binder = (InboxService.LocalBinder) service;
                        inboxService = binder.getService();
                        // Registers this application as the service's InboxListener, so the
                        // service can call back into notifyUsersAdded and notifyUsersRemoved.
                        inboxService.setListener(TwineApplication.this);
                        if (isInboxBound()) {
                            User user = UserSessionManager.getInstance().getUser();
                            // A stored inbox user id of 0 triggers loadInboxUserId(0); with no
                            // signed-in user nothing is loaded.
                            if (user != null && user.getInboxUserId() == 0) {
                                TwineSessionManager.getInstance().loadInboxUserId(0);
                            }
                            // Cleared before the token is sent, so later reconnections skip this
                            // block until setInboxBound(true) is called again.
                            setInboxBound(false);
                            sendDeviceIdToInbox(LocaleUtils.getDeviceToken(TwineApplication.this));
                        }
                        // postValue delivers on the main thread, and an observer that subscribes
                        // later still receives the latest service.
                        inboxServiceLiveData.postValue(inboxService);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    if (inboxService != null) {
                        // Pending requests of the lost service are cancelled before its reference
                        // is dropped; getInboxService then sees null and starts a new bind.
                        inboxService.cancelRequests();
                        inboxService = null;
                    }
                    inboxServiceLiveData.postValue(null);
                }
            };
        }
    }

    /**
     * initRetrofitHelpers runs off the main thread, so the ApiManager setters in it have not run
     * until this task finishes.
     */
    private void initRetrofitAsync() {
        Completable.fromAction(this::initRetrofitHelpers)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                        }, 
                        throwable -> { Timber.e(throwable); });
    }

    /**
     * ProviderInstaller.installIfNeeded may block, so it runs on an io thread.
     */
    private void installSecurityProviderAsync() {
        Completable.fromAction(this::installSecurityProvider)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                        }, 
                        throwable -> { Timber.e(throwable); });
    }

    /**
     * Runs on an io thread through bindInboxServiceAsync. It passes the inbox server settings as
     * extras and binds with BIND_AUTO_CREATE, which creates the service if it is not running. The
     * static connection must already exist, which is why each caller in this class runs
     * initInboxServiceConnection first.
     */
    private void bindInboxService() throws Exception {
        Intent iService = new Intent(this.getApplicationContext(), InboxService.class);
        iService.putExtra("IS_STAGING", AppFlags.STAGING);
        iService.putExtra("STAGING_AUTHORIZATION_USER", ApiConstants.STAGING_AUTH_USER);
        iService.putExtra("STAGING_AUTHORIZATION_PASSWORD", ApiConstants.STAGING_AUTH_PASSWORD);
        iService.putExtra("INBOX_SERVER_ADDRESS", ApiConstants.INBOX_BASE_URL);
        iService.putExtra("INBOX_SERVER_TOKEN", ApiConstants.INBOX_SERVER_TOKEN);
        iService.putExtra("INBOX_SERVER_SALT", ApiConstants.INBOX_SALT);
        this.bindService(iService, inboxServiceConnection, BIND_AUTO_CREATE);
        // Remembers that bindService was called so unbindInboxService can undo it
        inboxBindRequested = true;
    }

    private void initLibraryWithContext() throws Exception {
        Context context = getApplicationContext();
        Branch.getAutoInstance(context);
    }

    /**
     * Sets up EmojiCompat with a downloadable font from the Google Play Services font provider,
     * checked against the certificate array resource. setReplaceAll(true) makes EmojiCompat render
     * every emoji it supports, not only those the system font lacks. The font loads
     * asynchronously, so success and failure arrive later through the callback and are only
     * logged.
     */
    private void initEmojiFont() throws Exception {
        Context context = getApplicationContext();
        FontRequest config = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config appConfig = new FontRequestEmojiCompatConfig(context, config);
        appConfig.setReplaceAll(true);
        appConfig.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                ErrorLogger.log("initEmojiDownloadableFont", "onFailed: " + throwable);
            }

            @Override
            public void onInitialized() {
                ErrorLogger.log("initEmojiDownloadableFont", "onInitialized");
            }
        });
        EmojiCompat.init(appConfig);
    }

    /**
     * Builds three helper instances with the same client identity: app name, tablet or phone, the
     * screen-size string and the device token. It then hands their API interfaces to ApiManager.
     * The primary helper supplies the S3 and main Twine APIs, the secondary helper supplies the
     * alternative Twine API and the Gson helper supplies the user API. The action-token sync comes
     * last because it calls ApiManager and the primary helper's interceptor.
     */
    private void initRetrofitHelpers() throws Exception {
        retrofitHelper = new RetrofitHelper();
        secondaryRetrofitHelper = new SecondaryRetrofitHelper();
        apiHelper = new RetrofitGsonHelper();
        // R.bool.isTablet picks "AndroidTablet" or "AndroidPhone", so the value follows the
        // resource qualifiers of the device.
        String device = getResources().getBoolean(R.bool.isTablet) ? "AndroidTablet" : "AndroidPhone";
        String deviceToken = LocaleUtils.getDeviceToken(getApplicationContext());
        retrofitHelper.initClients(getApplicationContext(), "thaicupid", device, getString(R.string.screen_size), deviceToken);
        secondaryRetrofitHelper.initClients(getApplicationContext(), "thaicupid", device, getString(R.string.screen_size), deviceToken);
        apiHelper.initClients(getApplicationContext(), "thaicupid", device, getString(R.string.screen_size), deviceToken);
        ApiManager.getInstance().setS3Api(retrofitHelper.getS3Api());
        ApiManager.getInstance().setTwineApi(retrofitHelper.getTwineApi());
        ApiManager.getInstance().setTwineApiAlt(secondaryRetrofitHelper.getTwineApi());
        ApiManager.getInstance().setTwineUserApi(apiHelper.getTwineApi());
        syncActionTokenSettings();
    }

    /**
     * Fetches the action-token settings changed since the stored ones, stores them and has the
     * API client sign its requests with them. Runs on the background thread of initRetrofitHelpers.
     */
    private void syncActionTokenSettings() {
        // A missing stored setting is replaced by an empty response object, so the request always
        // has an argument; the old stored value is passed to saveToken alongside the new one.
        final ActionTokenSettingResponse stored = ActionTokenSettingStore.loadToken(this);
        ApiManager.getInstance().getActionTokenSettings(stored != null ? stored : new ActionTokenSettingResponse())
                .subscribe(settings -> {
                    ActionTokenSettingStore.saveToken(this, settings, stored);
                    // Reloading after the save lets the primary helper's interceptor use the new
                    // settings for later requests.
                    retrofitHelper.getApiInterceptor().reloadActionTokenSettings();
                }, ErrorLogger::logError);
    }

    /**
     * A repairable Play Services error shows the system notification that lets the user fix Play
     * Services. Any other failure, including Play Services being unavailable, is printed and
     * ignored, so this method does not throw.
     */
    private void installSecurityProvider() throws Exception {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            // Show a notification to allow users to install, update, or otherwise enable Google Play services.
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            googleApiAvailability.showErrorNotification(this, e.getConnectionStatusCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static TwineApplication getInstance() {
        return instance;
    }

    public long getMaxUploadBytes() {
        return maxUploadBytes;
    }

    /**
     * Shows a short toast on the current activity, or on the application when none is set, then
     * hands the video's id and name, the event and the presigned S3 post data to MediaUploadJob.
     */
    public void uploadVideo(UserVideo video, String event, ArrayList<S3PreSignedPost> postData) {
        Toast.makeText(getActiveContext(), R.string.tw_setting_upload_video_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.startVideoUpload(video.getId(), video.getName(), event, postData);
    }

    public ActivityCallback getAttachedController() {
        return attachedController;
    }

    public RetrofitHelper getRetrofitHelper() {
        return retrofitHelper;
    }

    /**
     * Requests the unviewed charm count with the base params; CharmCountCallback then stores it on
     * the signed-in user.
     */
    public void fetchUnviewedCharmCount() {
        Base base = new Base(getApplicationContext());
        ApiManager.getInstance().getCharmUnViewedCount(base.toParams()).subscribe(new CharmCountCallback());
    }

    /**
     * Creates the realtime inbox client with inboxListener as its callback and connects it;
     * start() is called only when connect leaves a non-null channel.
     */
    public void initInboxClient() {
        inboxClient = ConnectionHandler.create(this, inboxListener);
        inboxClient.connect();
        if (inboxClient.getChannel() != null) {
            inboxClient.start();
        }
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public boolean isInboxBound() {
        return inboxBound;
    }

    public boolean isOnboardingActive() {
        return onboardingActive;
    }

    public boolean isLowRamDevice() {
        return lowRamDevice;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Whether a MediaUploadJob upload is running: the job raises the flag as it starts and clears it as it ends. */
    public boolean isUploadInProgress() {
        return initialized;
    }

    @Override
    public void notifyUsersAdded(int conversationId, ArrayList<Integer> userIds, boolean isGroupAddEvent) {
        if (!ViewUtils.isEmpty(userIds)) {
            fetchInboxUsersWithFlag(new GetInboxUsersProfile(getApplicationContext(), userIds), conversationId, isGroupAddEvent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(LocaleUtils.wrapContext(base));
        } catch (Throwable e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void notifyUsersRemoved(ArrayList<Integer> oldUserIds, ArrayList<Integer> leftUserIds) {
        // Both lists must be non-empty; profiles are requested only for leftUserIds, while
        // oldUserIds is passed through as the list argument.
        if (oldUserIds != null && oldUserIds.size() > 0 && !ViewUtils.isEmpty(leftUserIds)) {
            fetchInboxUsersForList(new GetInboxUsersProfile(getApplicationContext(), leftUserIds), oldUserIds);
        }
    }

    /**
     * Queues the match until the next inbox match message and sets the reward flag at once.
     */
    public void queueNewMatch(NewMatchedNotificationEvent event) {
        pendingMatches.offer(event);
        TwineSessionManager.getInstance().setRewardFlag(true);
    }

    /**
     * Binds on an io thread with errors only logged; if bindService throws, inboxBindRequested is
     * not set to true.
     */
    public void bindInboxServiceAsync() {
        Completable.fromAction(this::bindInboxService)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                }, throwable -> {
                    Timber.e(throwable);
                });
    }

    /**
     * Tears down the signed-in session in this order: the realtime inbox client, the inbox service
     * cache, and the service binding, which is then bound again. Next come local notifications,
     * stored users and action-token settings, then preferences, cache files and the image cache,
     * then session caches, the attached controller and finally the user, after which initialized
     * becomes false. Everything runs inside the outer catch, so a throw stops the remaining steps
     * but does not escape.
     */
    public void clearSessionData() {
        try {
            if (inboxClient != null) {
                inboxClient.unregisterListeners();
                inboxClient.disconnectChannel();
                inboxClient.closeSocket();
                inboxClient.release();
            }
            try {
                // Wrapped on its own, so a null or failing service does not skip the unbind and
                // the store clearing below.
                inboxService.clearCache();
            } catch (Throwable err) {
                err.printStackTrace();
            }
            unbindInboxService();
            // Does nothing while the static connection exists, so the rebind reuses the same
            // connection object. inboxBound is not set here, so the new connection skips the
            // inbox-user-id and token block unless setInboxBound(true) is called before it
            // connects.
            initInboxServiceConnection();
            bindInboxServiceAsync();
            try {
                RoomAccess.clearNotificationsAsync();
                // The stored user is the session: without it the launcher shows the entry screen.
                TwineRoomDatabase.getInstance(this).twineDao().clearUsers();
                ActionTokenSettingStore.clearAsync(getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppPreferences.getInstance().clearAll(getApplicationContext());
            ViewUtils.clearCacheFiles(getApplicationContext());
            ImageResizer.clearCache(getApplicationContext());
            TwineSessionManager.getInstance().clearCaches();
            // The controller is detached from its activity before the reference is dropped.
            if (attachedController != null) {
                attachedController.attach(null);
            }
            attachedController = null;
            UserSessionManager.getInstance().clearUser();
            initialized = false;
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Clears the reference only when it still points at this activity, so an older activity
     * finishing after a newer one was set leaves the newer one in place.
     */
    public void clearActivityIfCurrent(Activity act) {
        if (currentActivityRef != null && currentActivityRef.get() == act) {
            currentActivityRef = null;
        }
    }

    public void setCurrentActivity(Activity act) {
        currentActivityRef = new WeakReference<>(act);
    }

    public void clearGdprInformation() {
        gdprInformation = null;
    }

    public void setInboxBound(boolean inboxBound) {
        this.inboxBound = inboxBound;
    }

    /**
     * Driven by ProcessLifecycleOwner, registered in onCreate: ON_STOP comes after the last
     * activity stops, with a short delay to ride out configuration changes, and ON_START comes
     * when the first activity starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppInBackgrounded() {
        appInForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppInForeGrounded() {
        appInForeground = true;
    }

    @Override
    public void onCreate() {
        // A process started by ProcessPhoenix only to relaunch the app skips all set-up, including
        // super.onCreate().
        if (ProcessPhoenix.isRestartProcess(this)) {
            return;
        }

        try {
            // When required split APKs are missing, this disables the app and onCreate returns
            // before any set-up; an error from the check is logged and startup continues.
            if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
                return;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate();
        instance = this;
        // Registers this object so onAppInBackgrounded and onAppInForeGrounded follow the
        // foreground state of the whole process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        ErrorLogger.getInstance().setLogLevel(7);
        // Notification channels exist only from Android 8.0 (API 26).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            FcmChannelSetup setup = new FcmChannelSetup(this);
            setup.createChannels();
        }
        WebViewDataDirHelper.configureWebViewDataDir(this);
        try {
            // Only the synchronous steps can throw into this catch; errors from the io-thread work
            // go to the Rx error callbacks.
            initRetrofitAsync();
            initInboxServiceConnection();
            // The first connection of the process loads the inbox user id and sends the token.
            setInboxBound(true);
            bindInboxServiceAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        installSecurityProviderAsync();
        // The check avoids EventBus's exception for registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        runLibraryInitAsync();
        runEmojiInitAsync();
        initHelperUtils();
        // Passes 2000 * 1024 * 1024 = 2,097,152,000 bytes as the second argument; the result is
        // what getMaxUploadBytes returns.
        maxUploadBytes = SdkUtils.getMaxUploadBytes(this, 2000 * 1024 * 1024L);
        lowRamDevice = SdkUtils.isLowRamDevice(this);
        TwineSessionManager.getInstance().saveLastActiveTime(this, lowRamDevice);
        FirebaseApp.initializeApp(this);
        placeholderInit();
        initAnrWatchdog();

        // Errors that RxJava cannot deliver to a subscriber go to Timber from here on; those
        // raised before this line get RxJava's default handling.
        setRxErrorHandler();
    }

    /**
     * When a match message arrives, stores the oldest queued match as a notification
     * and then publishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageCreatedEvent messageEvent) {
        // Only match messages consume a queued match, one per message, oldest first; other
        // messages leave the queue untouched, and an empty queue does nothing.
        if (messageEvent.isMatchMessage() && !pendingMatches.isEmpty()) {
            NewMatchedNotificationEvent event = pendingMatches.poll();
            if (event == null) {
                return;
            }
            // Both timestamps share one clock reading, so a new notification has equal created and
            // updated times.
            long time = System.currentTimeMillis();
            Notification notification = new Notification();
            notification.setCreatedAt(time);
            notification.setUpdatedAt(time);
            notification.setTargetUserId(event.getTargetUserId());
            Notification.MatchedInfo info = new Notification.MatchedInfo(event.getUserId(),
                    event.getPhotoUrl(),
                    event.getName(),
                    event.getAge(),
                    event.getLocation());
            notification.setMatchedInfo(info);
            // publishNewMatch receives the id of the inserted row; an insert failure is only
            // logged and that match is not published, since it has already left the queue.
            RoomAccess.insertNotificationAsync(notification).compose(RxUtils.applySchedulers())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            (Long result) -> publishNewMatch(event, info, result),
                            (Throwable throwable) -> { Timber.e(throwable); });
        }
    }

    @Override
    public void onTerminate() {
        // Same client teardown as clearSessionData, followed by the unbind and the EventBus
        // unregistration; caches and stores are left alone.
        if (inboxClient != null) {
            inboxClient.unregisterListeners();
            inboxClient.disconnectChannel();
            inboxClient.closeSocket();
            inboxClient.release();
        }
        unbindInboxService();
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    public AppComponent getAppComponent() {
        // Built on the first call and the same component is returned afterwards.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .build();
        }
        return appComponent;
    }

    public void setGdprInformation(GDPRInformation gdprInformation) {
        this.gdprInformation = gdprInformation;
    }

    public Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public void setOnboardingActive(boolean onboardingActive) {
        this.onboardingActive = onboardingActive;
    }

    /**
     * Falls back to the application when no activity is set or the activity has been collected, so
     * callers such as the toasts always get a context.
     */
    public Context getActiveContext() {
        Activity currentActivity = getCurrentActivity();
        return currentActivity == null ? this : currentActivity;
    }

    public void setAttachedController(ActivityCallback controller) {
        attachedController = controller;
    }

    public GDPRInformation getGdprInformation() {
        return gdprInformation;
    }

    public InboxService getInboxService() {
        // With no connected service this starts a new bind and runs ViewUtils.handleOutOfMemory,
        // yet it still returns null on this call, because the connection callback sets
        // inboxService later.
        if (inboxService == null) {
            initInboxServiceConnection();
            bindInboxServiceAsync();
            ViewUtils.handleOutOfMemory();
        }
        return inboxService;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public LiveData<InboxService> getInboxServiceLiveData() {
        return inboxServiceLiveData;
    }

    public void unbindInboxService() {
        // Android throws IllegalArgumentException when unbinding a connection that is not bound,
        // so unbindService is called only after a bindService from this class.
        if (inboxBindRequested) {
            this.unbindService(inboxServiceConnection);
            inboxBindRequested = false;
        }
    }

    public void showAttachedController(FragmentActivity activity) {
        // Reattaches only a controller that reports itself attached; a missing or detached
        // controller is left alone.
        if (attachedController != null && attachedController.isAttached()) {
            attachedController.attach(activity);
        }
    }

    public void sendDeviceIdToInbox(String authToken) {
        // Does nothing before the service connects; onServiceConnected sends the token itself when
        // inboxBound is set.
        if (inboxService != null) {
            inboxService.setAuthToken(authToken);
        }
    }

    @SuppressLint("CheckResult")
    public synchronized void syncCurrentUser() {
        User user = UserSessionManager.getInstance().getUser();
        if (user != null) {
            user.setDeviceId(AppPreferences.getInstance().getDeviceId(getApplicationContext()));
            ApiManager.getInstance().updateUser(user.getId(), user)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe((User result1) -> {
                                // Nothing
                            },
                            (Throwable throwable) -> {
                                Timber.e(throwable);
                            });
        }
    }

    public LiveData<Boolean> getInboxLoadedLiveData() {
        return inboxLoaded;
    }

    public void uploadPhoto(UserPhoto photo, String event, ArrayList<S3PreSignedPost> postData) {
        Toast.makeText(getActiveContext(), R.string.tw_setting_upload_photo_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.startPhotoUpload(photo.getId(), photo.getName(), event, postData);
    }

    public ConnectionHandler getInboxClient() {
        return inboxClient;
    }

    private void publishNewMatch(NewMatchedNotificationEvent event, Notification.MatchedInfo matchInfo, Long notificationId) throws Exception {
        // The unread count is incremented before either event is posted; the first event carries
        // the notification row id, the second only the matched user's id and photo URL.
        TwineSessionManager.getInstance().incrementUnread(this);
        event.setNotificationId(notificationId);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new NewMatchEvent(matchInfo.getUserId(), matchInfo.getPhotoUrl()));
    }

    public void uploadPhotoWithTag(UserPhoto photo, String event, ArrayList<S3PreSignedPost> postData, String tag) {
        // Unlike uploadPhoto, this shows no toast and passes the tag to the verify-photo upload.
        MediaUploadJob.startVerifyPhotoUpload(photo.getId(), photo.getName(), event, postData, tag);
    }

    private void setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(error -> Timber.e(error));
    }

    /**
     * Sign-out (a power_account system message, or the user's own): the session is torn down and
     * the app starts again from its launcher, which shows the entry screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignOutEvent event) {
        clearSessionData();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then no activity is started; NEW_TASK is needed to start from the application context,
        // and CLEAR_TASK drops the existing back stack.
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /** Whether an interstitial is on the screen (then no second one is started). */
    public boolean isAdShowing() {
        return TwineSessionManager.getInstance().isInterstitialShowing();
    }

    /** WorkManager starts on demand from this configuration, as no library manifest starts it. */
    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Sets the package name as WorkManager's default process, so the main process is the one
        // WorkManager treats as its own.
        return new androidx.work.Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OutOfMemoryEvent event) {
        ViewUtils.handleOutOfMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionTokenInvalidEvent event) {
        // Each invalid-token event is recorded as a non-fatal exception carrying the event's
        // message.
        FirebaseCrashlytics.getInstance().recordException(new Exception("Action Token Invalid: " + event.getMessage()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnderMaintenanceEvent event) {
        DialogHelper.showMaintenance(event.getTitle(), event.getMessage(), event.getEndTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConsumeAfterPurchaseEvent event) {
        // A null event is ignored.
        if (event != null) {
            TwineSessionManager.getInstance().consumePurchase(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxLocalConversationsLoaded event) {
        // Each load posts true through the LiveEvent to its observers.
        inboxLoaded.postValue(Boolean.TRUE);
    }

    /**
     * Callbacks of the realtime inbox client: a non-empty result goes to handlePushEvent, a
     * non-empty error payload to handleSeenEvent and a non-empty progress message to
     * handleMessageDeletedEvent; empty payloads are dropped.
     */
    private final NetworkCallback inboxListener = new NetworkCallback() {
        @Override
        public void onResult(String tag, String event, String data) {
            if (!TextUtils.isEmpty(data))
                inboxService.handlePushEvent(data);
        }

        @Override
        public void onError(String tag, String event, String data) {
            if (!TextUtils.isEmpty(data))
                inboxService.handleSeenEvent(data);
        }

        @Override
        public void onProgress(String event, String channel, String message) {
            if (!TextUtils.isEmpty(message))
                inboxService.handleMessageDeletedEvent(message);
        }
    };

    private void fetchInboxUsersWithFlag(GetInboxUsersProfile requestObject, int conversationId, boolean groupAddEvent) {
        // Profiles arrive asynchronously; if the service has disconnected by then, the result is
        // dropped.
        ApiManager.getInstance().getInboxUsersProfile(requestObject).subscribe(new SimpleSingleObserver<ArrayList<InboxUser>>() {
            @Override
            public void onSuccess(ArrayList<InboxUser> result) {
                if (inboxService != null) {
                    inboxService.addUsersAsync(conversationId, result, groupAddEvent);
                }
            }
        });
    }

    private void fetchInboxUsersForList(GetInboxUsersProfile requestObject, ArrayList<Integer> leftUserIds) {
        ApiManager.getInstance().getInboxUsersProfile(requestObject).subscribe(new SimpleSingleObserver<ArrayList<InboxUser>>() {
            @Override
            public void onSuccess(ArrayList<InboxUser> result) {
                // Same check as in fetchInboxUsersWithFlag: the result is dropped when no service
                // is connected.
                if (inboxService != null) {
                    inboxService.setLeftUsersAsync(leftUserIds, result);
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the application; the count is stored only when a user is
     * signed in, but the change event is posted either way.
     */
    private static class CharmCountCallback extends SimpleSingleObserver<CharmUnViewedCount> {
        @Override
        public void onSuccess(CharmUnViewedCount result) {
            User user = UserSessionManager.getInstance().getUser();
            if (user != null) {
                user.setUnreadCharmsCount(result.getCount());
            }
            EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
        }
    }

    private void placeholderInit() {
        // Intentionally empty
    }
}
