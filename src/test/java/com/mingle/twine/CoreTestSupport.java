/*
 * Static helpers the core tests call from their set-up, plus a per-test event collector. rest and
 * s3 lazily start one S3Server per JVM and point the shared RestServer at it. initApi resets
 * process-wide state, then builds the three RetrofitHelper variants and installs their APIs on
 * ApiManager. signIn creates an account in the server's UserStore and logs in through ApiManager.
 * The await overloads and waitFor spin the main looper with short sleeps until an Rx observer
 * terminates or a condition holds, and fail after thirty seconds.
 */
package com.mingle.twine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.net.RetrofitGsonHelper;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.SecondaryRetrofitHelper;
import com.mingle.twine.room.TwineRoomDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import org.greenrobot.eventbus.Subscribe;
import stubs.rest.RestServer;
import stubs.rest.UserStore;
import stubs.s3.S3Server;

/**
 * Shared set-up of the core tests: the REST and S3 stand-ins, the API clients wired as the
 * application wires them, WorkManager running work on the calling thread, a signed-in member, and
 * waiting for asynchronous results while the main looper runs.
 */
public final class CoreTestSupport {
    /**
     * Created on the first rest call and kept for the rest of the JVM.
     */
    private static S3Server s3;
    /**
     * Public so tests can reach its APIs; each initApi replaces it.
     */
    public static RetrofitHelper retrofitHelper;
    /**
     * Guarded by its own monitor, because the bus may deliver from other threads.
     */
    public final List<Object> events = new ArrayList<>();

    public static RestServer rest() throws IOException {
        RestServer rest = RestServer.shared();
        // Only the first call starts S3 and gives its address to REST; later calls reuse both.
        if (s3 == null) {
            s3 = new S3Server().start();
            rest.setS3BaseUrl(s3.url());
        }
        return rest;
    }

    public static S3Server s3() throws IOException {
        rest();
        return s3;
    }

    /** The clients as TwineApplication.initRetrofitHelpers builds them, handed to ApiManager. */
    public static void initApi() throws IOException {
        // Ensures both servers exist before any client is built.
        rest();
        resetState();
        Context context = ApplicationProvider.getApplicationContext();
        retrofitHelper = new RetrofitHelper();
        RetrofitHelper secondary = new SecondaryRetrofitHelper();
        RetrofitHelper gson = new RetrofitGsonHelper();
        // All three helpers get the same arguments and differ only in their class.
        for (RetrofitHelper helper : new RetrofitHelper[]{retrofitHelper, secondary, gson}) {
            helper.initClients(context, "thaicupid", "AndroidPhone", "normal", "token-1");
        }
        // The primary helper feeds the S3 and main APIs, the secondary the alternate API, and the
        // Gson variant the user API.
        ApiManager.getInstance().setS3Api(retrofitHelper.getS3Api());
        ApiManager.getInstance().setTwineApi(retrofitHelper.getTwineApi());
        ApiManager.getInstance().setTwineApiAlt(secondary.getTwineApi());
        ApiManager.getInstance().setTwineUserApi(gson.getTwineApi());
    }

    /**
     * Forgets what earlier tests left in the process-wide stores, as in a new process: the session
     * user and its fans, the database, and EventBus's main-thread poster emptied and freed (a post an
     * earlier test left queued when its main looper was cleared keeps it waiting for good).
     */
    public static void resetState() {
        // A job an earlier test left running (the reload of its member) ends first, and queued ones are dropped.
        awaitJobs(androidx.work.WorkInfo.State.RUNNING);
        // Runs only after running jobs have ended; enqueued and blocked ones are cancelled.
        androidx.work.WorkManager.getInstance(ApplicationProvider.getApplicationContext()).cancelAllWork();
        UserSessionManager.getInstance().clearUser();
        com.mingle.twine.utils.TwineSessionManager.getInstance().clearFans();
        TwineRoomDatabase.getInstance(ApplicationProvider.getApplicationContext()).clearAllTables();
        try {
            // Reaches EventBus's private poster by field name; if the names differ, the catch
            // below turns the failure into IllegalStateException.
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Object poster = field.get(org.greenrobot.eventbus.EventBus.getDefault());
            // the posts it holds belong to the earlier test (a late sign-out would end this one's session)
            java.lang.reflect.Field queue = poster.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            Object pending = queue.get(poster);
            java.lang.reflect.Method poll = pending.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            // Each poll removes one pending post, until the queue reports none.
            while (poll.invoke(pending) != null) {
                // dropped
            }
            java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // With the flag false, the next post schedules a fresh delivery on the main looper.
            active.set(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until no job is in these states. A test ends the jobs it starts: one left past its end never ends. */
    public static void awaitJobs(androidx.work.WorkInfo.State... states) {
        androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(ApplicationProvider.getApplicationContext());
        waitFor(() -> {
            try {
                // get blocks on WorkManager's future. An empty result means no job is in any of
                // the given states; with RUNNING alone, queued jobs do not hold the wait.
                return work.getWorkInfos(androidx.work.WorkQuery.Builder.fromStates(java.util.Arrays.asList(states)).build()).get().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** WorkManager on an in-memory database, its work run on one background thread. */
    public static void initWorkManager() {
        Context context = ApplicationProvider.getApplicationContext();
        Configuration configuration = new Configuration.Builder()
                .setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Runnable::run).build();
        // After setDelegate, WorkManager.getInstance returns this instance. This must run before
        // initApi for resetState's calls to reach it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** A new member of the stand-in, signed in through ApiManager as the login screen does. */
    public static User signIn(String gender) throws IOException {
        // A random address makes every member new, so repeated sign-ins in one JVM never hit an
        // existing account.
        String email = UUID.randomUUID() + "@example.com";
        UserStore.Account account = rest().store.create(email, "secret1", "Member", gender, 1990, "TH");
        // The first emitted User. If login errors, values() is empty and get(0) throws.
        User user = await(ApiManager.getInstance().loginWithEmail(email, "secret1")).values().get(0);
        Context context = ApplicationProvider.getApplicationContext();
        // The token is stored and the user set on the session, as a real login leaves them.
        AppPreferences.getInstance().setAuthToken(context, user.getAuthToken());
        UserSessionManager.getInstance().setUser(user);
        return user;
    }

    public static UserStore.Account account(User user) throws IOException {
        // The server-side account, found by the signed-in user's id.
        return rest().store.byId(user.getId());
    }

    public static <T> TestObserver<T> await(Single<T> single) {
        // test() subscribes at once; results may arrive on other threads, hence the wait.
        TestObserver<T> observer = single.test();
        waitFor(observer::isTerminated);
        return observer;
    }

    public static <T> TestObserver<T> await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        waitFor(observer::isTerminated);
        return observer;
    }

    public static TestObserver<Void> await(Completable completable) {
        TestObserver<Void> observer = completable.test();
        waitFor(observer::isTerminated);
        return observer;
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so a condition that already holds returns
        // without idling.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Collects every event posted on the bus while this object is registered. */
    @Subscribe
    public void onEvent(Object event) {
        // Events of every type reach this method, since an Object parameter matches any event
        // class.
        synchronized (events) {
            events.add(event);
        }
    }

    /** The first event of the type posted so far, or null. */
    public <T> T event(Class<T> type) {
        // Scans in posting order, so the earliest match of the type wins.
        synchronized (events) {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
        }
        return null;
    }
}
