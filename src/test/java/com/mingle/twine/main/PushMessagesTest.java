/*
 * Tests of TwineFirebaseMessagingService: each one hands the service a message or a token
 * directly, the way Play services would, and watches the app respond. launch() mimics a launcher
 * start with a stored session: it clears the session user, starts the splash with the launcher
 * intent plus extras, destroys the splash and builds the main screen from the intent the splash
 * sent. receive() turns key/value pairs into a RemoteMessage for a freshly created service.
 * Foreground messages are checked as snackbar text; background ones as system notifications whose
 * tap leads back through the splash.
 */
package com.mingle.twine.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.activities.VerifyPhotoActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.MeFragment;
import com.mingle.twine.fcm.FcmChannelSetup;
import com.mingle.twine.fcm.TwineFirebaseMessagingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.rest.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's push receiver, handed messages and a token as Play services hands them, from the launcher with a stored session. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class; each test sets up its own stored session.
        AppLaunch.startServers();
    }

    /** The launcher started with the extras; the splash finishes (as Android ends it) and the main screen shows. */
    private static ActivityController<MainActivity> launch(Intent extras) throws Exception {
        // Clearing the in-memory user makes the splash load the session from storage, as it would
        // at a real cold start.
        UserSessionManager.getInstance().clearUser();
        AppLaunch.startProviders();
        TwineApplication app = TwineApplication.getInstance();
        // Uses the package's launcher intent so the splash sees the same action and categories as
        // a tap on the app icon, with the test's extras merged in.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras)).setup();
        Intent next = AppLaunch.nextScreen();
        // Ends the splash the way Android would after it starts the next screen, so only the main
        // screen stays alive.
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Arguments are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key. Each call creates a new service instance, as each delivery would.
     */
    static void receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.buildService(TwineFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    /**
     * Returns true once a snackbar shows exactly this text, or false after 5 seconds.
     */
    private static boolean notices(MainActivity main, String text) throws InterruptedException {
        return AppLaunch.idleUntil(() -> {
            TextView notice = main.findViewById(R.id.snackbar_text);
            return notice != null && text.equals(notice.getText().toString());
        }, 5000);
    }

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        UserStore.Account me = CoreTestSupport.account(MainScreenTest.storedSession(0));
        launch(new Intent());
        // A fresh service instance gets the token, and the test waits for it to land on the server
        // account.
        Robolectric.buildService(TwineFirebaseMessagingService.class).create().get().onNewToken("token-17");
        assertTrue(AppLaunch.idleUntil(() -> "token-17".equals(me.pushToken), 5000));
    }

    @Test
    public void aHiShowsItsNotice() throws Exception {
        MainScreenTest.storedSession(0);
        MainActivity main = launch(new Intent()).get();
        receive("n_type", "hi", "user_id", "7", "message", "Bob said hi");
        assertTrue(notices(main, "Bob said hi"));
    }

    @Test
    public void aLikeShowsItsNotice() throws Exception {
        MainScreenTest.storedSession(0);
        MainActivity main = launch(new Intent()).get();
        receive("n_type", "like", "message", "Bob liked you");
        assertTrue(notices(main, "Bob liked you"));
    }

    @Test
    public void aPendingThenAVerifiedPhotoShowOnTheMeTabAndTheVerifyScreen() throws Exception {
        MainScreenTest.storedSession(0);
        MainActivity main = launch(new Intent()).get();
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_me);
        // The tab's view must exist before its verification row can be read.
        assertTrue(AppLaunch.idleUntil(() -> MainScreenTest.tab(main, MeFragment.class) != null && MainScreenTest.tab(main, MeFragment.class).getView() != null, 5000));
        TextView row = MainScreenTest.tab(main, MeFragment.class).getView().findViewById(R.id.tvAskVerifyTitle);
        assertTrue(AppLaunch.idleUntil(() -> main.getString(R.string.tw_verify_photo_me_not_verified).equals(row.getText().toString()), 5000));
        // Built without an intent and kept alive next to the main screen, so one push must update
        // both the open verify screen and the Me tab.
        VerifyPhotoActivity verify = Robolectric.buildActivity(VerifyPhotoActivity.class).setup().get();
        receive("n_type", "verification_photo", "status", "pending", "message", "We got your photo");
        String checking = main.getString(R.string.tw_verify_photo_pending);
        assertTrue(AppLaunch.idleUntil(() -> checking.equals(((TextView) verify.findViewById(R.id.tvStatus)).getText().toString()), 5000));
        assertTrue(AppLaunch.idleUntil(() -> checking.equals(row.getText().toString()), 5000));
        receive("n_type", "verification_photo", "status", "verified", "message", "You are now verified!");
        assertTrue(AppLaunch.idleUntil(() -> verify.getString(R.string.tw_verify_photo_verified).equals(
                ((TextView) verify.findViewById(R.id.tvStatus)).getText().toString()), 5000));
        // Checked without waiting, because the previous wait already ran the main looper past this
        // update.
        assertEquals(View.VISIBLE, MainScreenTest.tab(main, MeFragment.class).getView().findViewById(R.id.imgVerified).getVisibility());
    }

    @Test
    public void aSystemMessageShowsAndAPowerAccountOneSignsOut() throws Exception {
        MainScreenTest.storedSession(0);
        MainActivity main = launch(new Intent()).get();
        receive("n_type", "system", "message", "Welcome back");
        assertTrue(notices(main, "Welcome back"));

        receive("n_type", "power_account", "message", "Your plan ended");
        // A power_account push signs the member out, which shows as the session user becoming
        // null.
        assertTrue(AppLaunch.idleUntil(() -> UserSessionManager.getInstance().getUser() == null, 5000));
    }

    @Test
    public void inTheBackgroundAMessageIsANotificationWhoseTapOpensItsScreen() throws Exception {
        MainScreenTest.storedSession(0);
        launch(new Intent()).pause().stop();
        // The app counts as in the background once its last screen has stopped for 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        receive("n_type", "like", "message", "Bob liked you");

        NotificationManager manager = TwineApplication.getInstance().getSystemService(NotificationManager.class);
        // The first posted notification must use the app's push channel.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(FcmChannelSetup.CHANNEL_ID, notification.getChannelId());
        // Sending the content intent starts the activity it holds; nextScreen picks that start up.
        notification.contentIntent.send();
        Intent tap = AppLaunch.nextScreen();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The tap goes through a normal launch, and its extras lead on to My Fans with source
        // "push_notification".
        launch(tap);
        Intent fans = AppLaunch.nextScreen();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("push_notification", fans.getStringExtra("source"));
    }
}
