/*
 * Each background job is started through its enqueue helper (the downloader through a hand-built
 * WorkManager request) against the REST server from rest() and the S3 server from s3(). Each test
 * then polls with waitFor until the server account, the Room tables or the events caught by bus
 * show the result. setUp prepares the API client and WorkManager and registers bus on the default
 * EventBus before each test. tearDown unregisters it, so a finished test's collector never
 * receives the next test's events.
 */
package com.mingle.twine.net.jobs;

import static com.mingle.twine.CoreTestSupport.account;
import static com.mingle.twine.CoreTestSupport.await;
import static com.mingle.twine.CoreTestSupport.rest;
import static com.mingle.twine.CoreTestSupport.s3;
import static com.mingle.twine.CoreTestSupport.signIn;
import static com.mingle.twine.CoreTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.FileDownloadData;
import com.mingle.twine.models.IapTransaction;
import com.mingle.twine.models.User;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent;
import com.mingle.twine.models.eventbus.FileDownloadEvent;
import com.mingle.twine.models.eventbus.LoadFeedUsersDoneEvent;
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.room.TwineRoomDatabase;

import com.mingle.twine.utils.observers.ApiCallback;

import io.reactivex.plugins.RxJavaPlugins;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import retrofit2.HttpException;
import stubs.rest.UserStore;

/**
 * The workers, started through their enqueue helpers and WorkManager, against the REST and S3
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Registered on the default EventBus for each test; bus.event(X) gives a posted event of type
     * X or null when none came, and bus.events is cleared to start a new phase within a test.
     */
    private final CoreTestSupport bus = new CoreTestSupport();

    @BeforeClass
    public static void startServers() throws Exception {
        // The REST server is started once for the whole class, not per test.
        rest();
    }

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.initApi();
        CoreTestSupport.initWorkManager();
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
    }

    /**
     * Looks up a photo or video map by id; the id is cast to Number so any boxed numeric type
     * compares by its int value, and null is returned when no entry matches.
     */
    private static Map<String, Object> media(List<Map<String, Object>> list, int id) {
        for (Map<String, Object> m : list) {
            if (((Number) m.get("id")).intValue() == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * Writes the bytes into the app's cache folder under the given name, replacing any earlier
     * file there, so the jobs get a real path to read.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void mediaUploadSendsPhotoAndVideoToS3() throws Exception {
        User me = signIn("female");
        byte[] photoBytes = {1, 2, 3, 4};
        File photoFile = file("me.jpg", photoBytes);
        UploadMedia request = new UploadMedia(context);
        request.setFileSize(photoFile.length());
        request.setFileType("image/jpeg");
        request.setName("me.jpg");
        // The server answers with a map whose first value carries the new photo record and the
        // pre-signed S3 post list that the job sends the file to.
        S3PhotoResponse photo = await(ApiManager.getInstance().requestUploadPhoto(request)).values().get(0);
        MediaUploadJob.startPhotoUpload(photo.getPhoto().getId(), photo.getPhoto().getName(),
                photoFile.getPath(), photo.getPreSignedPost());

        byte[] videoBytes = {9, 8, 7};
        File videoFile = file("me.mp4", videoBytes);
        request.setFileType("video/mp4");
        request.setName("me.mp4");
        // The same request object is reused with its type and name changed, so the video gets its
        // own id and pre-signed post.
        S3VideoResponse video = await(ApiManager.getInstance().requestUploadVideo(request)).values().get(0);
        MediaUploadJob.startVideoUpload(video.getVideo().getId(), video.getVideo().getName(),
                videoFile.getPath(), video.getPreSignedPost());

        // storedPhoto and storedVideo are read once, so the waits below rely on the server
        // updating these same maps in place.
        UserStore.Account account = account(me);
        Map<String, Object> storedPhoto = media(account.photos, photo.getPhoto().getId());
        Map<String, Object> storedVideo = media(account.videos, video.getVideo().getId());
        waitFor(() -> "approved".equals(storedPhoto.get("photo_status"))
                && "approved".equals(storedVideo.get("video_status")));
        // The bytes S3 holds under each stored key must equal the local file, showing the job sent
        // the file contents unchanged.
        assertArrayEquals(photoBytes, s3().stored((String) storedPhoto.get("key")));
        assertArrayEquals(videoBytes, s3().stored((String) storedVideo.get("key")));
        // Once both uploads end, no upload row may remain in Room.
        waitFor(() -> RoomAccess.Companion.getFileUploads().isEmpty());
    }

    /**
     * Two uploads of the same kind overlap: a finished one must remove only its own stored row and
     * must not cause the other to be sent again.
     */
    @Test
    public void aFinishedUploadLeavesAnotherStillRunningToItself() throws Exception {
        User me = signIn("female");
        // the second photo's storage holds its answer until the first photo is done
        CountDownLatch hold = new CountDownLatch(1);
        MockWebServer slowS3 = new MockWebServer();
        slowS3.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Each request waits up to 10 seconds or until hold is counted down, then answers
                // 204, so the second upload stays in flight meanwhile.
                hold.await(10, TimeUnit.SECONDS);
                return new MockResponse().setResponseCode(204);
            }
        });
        slowS3.start();
        UploadMedia request = new UploadMedia(context);
        request.setFileType("image/jpeg");
        request.setName("two.jpg");
        File file = file("two.jpg", new byte[]{5, 6});
        request.setFileSize(file.length());
        S3PhotoResponse second = await(ApiManager.getInstance().requestUploadPhoto(request)).values().get(0);
        S3PreSignedPost post = second.getPreSignedPost().get(0);
        // The form's fields are kept but its URL is pointed at slowS3, so only this upload goes to
        // the blocking server.
        MediaUploadJob.startPhotoUpload(second.getPhoto().getId(), second.getPhoto().getName(), file.getPath(),
                new ArrayList<>(Collections.singletonList(new S3PreSignedPost(slowS3.url("/").toString(), post.getFields()))));
        // Waiting for one request and exactly one Room row makes sure the second upload is running
        // before the first is started.
        waitFor(() -> slowS3.getRequestCount() == 1 && RoomAccess.Companion.getFileUploads().size() == 1);

        S3PhotoResponse first = await(ApiManager.getInstance().requestUploadPhoto(request)).values().get(0);
        MediaUploadJob.startPhotoUpload(first.getPhoto().getId(), first.getPhoto().getName(), file.getPath(), first.getPreSignedPost());
        Map<String, Object> stored = media(account(me).photos, first.getPhoto().getId());
        // The first photo being approved while one row remains shows its job removed only its own
        // row, not the one still uploading.
        waitFor(() -> "approved".equals(stored.get("photo_status")) && RoomAccess.Companion.getFileUploads().size() == 1);
        hold.countDown();
        waitFor(() -> RoomAccess.Companion.getFileUploads().isEmpty());
        // After hold is released and every row is gone, a request count still at one shows the
        // blocked upload was not sent again.
        assertEquals("the second photo is sent once", 1, slowS3.getRequestCount());
        slowS3.shutdown();
    }

    @Test
    public void purchaseVerificationIsRefusedAndNothingIsConsumed() throws Exception {
        signIn("male");
        IapTransaction transaction = new IapTransaction();
        transaction.setPackageName("com.innovate.ThaiSocial");
        transaction.setProductId("coins_100");
        transaction.setProductToken("token-unpaid");
        transaction.setType("consumable");
        List<Object> outcomes = Collections.synchronizedList(new ArrayList<>());
        // Wraps every ApiCallback subscribed to a Completable so its outcome is recorded: an error
        // as the throwable, a completion as the observer's simple class name. Each outcome is then
        // passed on to the real observer; other observers are returned unchanged.
        RxJavaPlugins.setOnCompletableSubscribe((completable, observer) -> !(observer instanceof ApiCallback)
                ? observer : new ApiCallback() {
                    @Override
                    public void onComplete() {
                        outcomes.add(observer.getClass().getSimpleName());
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        outcomes.add(e);
                        observer.onError(e);
                    }
                });
        try {
            IapProcessJob.enqueueTransaction(transaction);
            waitFor(() -> outcomes.size() == 1);
            // The server refuses the unpaid token with HTTP 422, which reaches the callback as an
            // HttpException.
            assertEquals(422, ((HttpException) outcomes.get(0)).code());
            // With a null transaction the second outcome is a completion, recorded under the class
            // name SyncErrorObserver.
            IapProcessJob.enqueueTransaction(null);
            waitFor(() -> outcomes.size() == 2);
            assertEquals("SyncErrorObserver", outcomes.get(1));
        } finally {
            // Reset in finally so a failed assertion never leaves the hook installed for later
            // tests.
            RxJavaPlugins.setOnCompletableSubscribe(null);
        }
        // Neither run may post a consume event.
        assertNull(bus.event(ConsumeAfterPurchaseEvent.class));
    }

    @Test
    public void channelSettingsAreStoredOnTheUser() throws Exception {
        User me = signIn("male");
        LoadChannelSettingsJob.enqueueLoad();
        waitFor(() -> bus.event(UserReloadedEvent.class) != null);
        // The in-memory user must already hold the credit rules when the reload event is seen; the
        // copy from getStoredUser is polled separately.
        assertNotNull(me.getChannelSetting().getCreditRules());
        waitFor(() -> {
            User stored = UserSessionManager.getInstance().getStoredUser();
            return stored != null && stored.getChannelSetting() != null;
        });
    }

    @Test
    public void profilesAreLoadedIntoTheCacheOnce() throws Exception {
        User me = signIn("male");
        // A second account is created on the server; its id, as a string, is what the profile job
        // and the Room lookups take.
        UserStore.Account her = rest().store.create(null, null, "Cached", "female", 1996, "TH");
        String id = String.valueOf(her.id);
        LoadUserProfileJob.enqueueProfiles(Collections.singletonList(id), null, false, true);
        waitFor(() -> bus.event(FeedUserLoadedEvent.class) != null && RoomAccess.getFeedUserById(id) != null);
        FeedUser cached = RoomAccess.getFeedUserById(id);
        assertEquals("Cached", cached.getName());
        // A positive cache time shows the job stamped the cached row.
        assertTrue(cached.getCacheTime() > 0);
        assertEquals(Collections.singletonList(id), Arrays.asList(bus.event(LoadFeedUsersDoneEvent.class).getUserIds()));

        // The server name changes after the first load, and collected events are cleared so only
        // the second run's events are checked.
        her.name = "Renamed";
        bus.events.clear();
        LoadUserProfileJob.enqueueProfiles(Collections.singletonList(id), null, false, true);
        waitFor(() -> bus.event(LoadFeedUsersDoneEvent.class) != null);
        // The done event arrives but no loaded event does and the cached name stays, so a profile
        // already in the cache is not fetched again.
        assertNull(bus.event(FeedUserLoadedEvent.class));
        assertEquals("Cached", RoomAccess.getFeedUserById(id).getName());
        assertNotNull(me);
    }

    @Test
    public void syncUserReloadsAndStoresTheUser() throws Exception {
        User me = signIn("male");
        // Credits are changed only on the server account, so a 5 in the session user and in Room
        // can only come from the sync job's reload.
        account(me).credits = 5;
        SyncUserJob.enqueueSync();
        waitFor(() -> bus.event(UserReloadedEvent.class) != null);
        assertNotNull(bus.event(UserCreditsUpdatedEvent.class));
        assertEquals(5, UserSessionManager.getInstance().getUser().getCredits());
        // The Room copy of the current user is polled until it also holds the new credits.
        waitFor(() -> {
            User stored = TwineRoomDatabase.getInstance(context).twineDao().getCurrentUser();
            return stored != null && stored.getCredits() == 5;
        });
    }

    @Test
    public void fileDownloaderWritesTheFileOrReportsTheFailure() throws Exception {
        File target = new File(context.getCacheDir(), "page.html");
        // The first download reads a page from the REST server into page.html; success means the
        // event carries no error message and the file holds the page's heading.
        FileDownloadData data = new FileDownloadData(rest().url() + "/info/terms/page", target.getPath(), true);
        enqueueDownload(data);
        waitFor(() -> bus.event(FileDownloadEvent.class) != null);
        assertNull(bus.event(FileDownloadEvent.class).getErrorMessage());
        assertTrue(new String(Files.readAllBytes(target.toPath())).contains("<h1>page</h1>"));

        bus.events.clear();
        // No S3 object exists under the key "missing", so the event must carry an error message; a
        // separate target path leaves the first file untouched.
        enqueueDownload(new FileDownloadData(s3().url() + "missing", target.getPath() + "2", false));
        waitFor(() -> bus.event(FileDownloadEvent.class) != null);
        assertNotNull(bus.event(FileDownloadEvent.class).getErrorMessage());
    }

    @Test
    public void luckySpinNotifiesInTheBackgroundAndStoresInTheForeground() throws Exception {
        signIn("male");
        // No screen of this test runs (an earlier test's started screens may have left the process in front).
        ((TwineApplication) context).onAppInBackgrounded();
        // The process is marked as in the background before the job is enqueued.
        LuckySpinTriggerJob.enqueueLuckySpin(1L);
        // Advances the main looper's clock by one second and runs the tasks that become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // In the background the job posts notification 888 with the lucky-spin text instead of
        // posting an event.
        waitFor(() -> shadowOf(manager).getNotification(888) != null);
        assertEquals(context.getString(R.string.tw_lucky_spin_noti_content),
                shadowOf(shadowOf(manager).getNotification(888)).getContentText());
        assertNull(bus.event(LuckySpinReadyEvent.class));

        ((TwineApplication) context).onAppInForeGrounded();
        // In the foreground the same job must post the ready event and store a notification in
        // Room.
        LuckySpinTriggerJob.enqueueLuckySpin(1L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> bus.event(LuckySpinReadyEvent.class) != null && !RoomAccess.getNotifications().isEmpty());
        assertEquals("lucky_spin_ready", RoomAccess.getNotifications().get(0).getInfo().getType());
        // A count of one after both runs shows only one of them added to the notification count.
        waitFor(() -> AppPreferences.getInstance().getNotificationCount(context) == 1);
    }

    /**
     * Builds the worker's input by hand: the action key holding its own name, and the download
     * description as JSON under EXTRA_FILE_DOWNLOAD. A one-time request for FileDownloaderJob is
     * then enqueued on the WorkManager from WorkManagerHolder.
     */
    private void enqueueDownload(FileDownloadData data) {
        Data input = new Data.Builder()
                .putString(FileDownloaderJob.ACTION_DOWNLOAD, FileDownloaderJob.ACTION_DOWNLOAD)
                .putString(FileDownloaderJob.EXTRA_FILE_DOWNLOAD, com.mingle.twine.utils.JsonUtils.toJson(data))
                .build();
        WorkManagerHolder.Companion.getWorkManager().enqueue(
                new OneTimeWorkRequest.Builder(FileDownloaderJob.class).setInputData(input).build());
    }

}
