/*
 * Drives the main screen the way the launcher reaches it, under Robolectric. Each test first calls
 * storedSession to make a member on the REST store, log in and persist the session. It then calls
 * launch, which starts the launcher and builds the MainActivity it forwards to. These two calls
 * must run in that order, because launch asserts that the launcher chose MainActivity. The tests
 * then check tab state, screens opened through AppLaunch.nextScreen, dialogs through ShadowDialog,
 * and how the screen reacts to events posted on the default EventBus. Timed prompts are reached by
 * moving the main looper's clock forward while polling.
 */
package com.mingle.twine.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.innovate.ThaiSocial.R;
import com.mingle.global.model.eventbus.UploadFileOnProgressEvent;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.RandomRewardActivity;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.InboxTabFragment;
import com.mingle.twine.conversation.MeetFragment;
import com.mingle.twine.conversation.MyFansFragment;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.PusherConnectionEvent;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.services.ForegroundOnlyLocationService;
import com.mingle.twine.utils.TwineSessionManager;
import com.pusher.client.connection.ConnectionState;
import stubs.rest.UserStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the launcher opens it for a stored session, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Servers start once per class, so every test shares one REST store. Tests therefore make
        // a new member each time instead of clearing the store.
        AppLaunch.startServers();
    }

    /** A member of the stand-in holding the coins given, logged in as the login screen does, and stored. */
    static User storedSession(int credits) throws Exception {
        // The API is set up before the account is created and before the login call that goes
        // through ApiManager.
        CoreTestSupport.initApi();
        // A random UUID address keeps members from colliding on the shared store when several
        // tests create one.
        String email = java.util.UUID.randomUUID() + "@example.com";
        // Coins are set on the store account before login, so the logged-in user carries them. For
        // example, 42 here shows as "42" in coinsText in the first test.
        CoreTestSupport.rest().store.create(email, "secret1", "Ann", "female", 1990, "TH").credits = credits;
        // await blocks on the login call, and the first of the returned values is taken as the
        // logged-in user.
        User user = CoreTestSupport.await(ApiManager.getInstance().loginWithEmail(email, "secret1")).values().get(0);
        // The auth token in preferences and the user row in Room are both written, so that the
        // launcher started later by launch finds a stored session.
        AppPreferences.getInstance().setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        // The main screen binds the location service; Robolectric hands out the binder given here.
        Intent service = new Intent(TwineApplication.getInstance(), ForegroundOnlyLocationService.class);
        // The binder comes from a real service instance built and created through Robolectric, so
        // onBind runs after onCreate as it would on a device.
        shadowOf(TwineApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(ForegroundOnlyLocationService.class, service).create().get().onBind(service));
        return user;
    }

    /** The launcher started with the extras, and the screen it opens; the screens that one opens are left to the test. */
    static MainActivity launch(Intent extras) throws Exception {
        // Relies on storedSession having run first; the launcher's next screen is read back
        // through AppLaunch.nextScreen.
        AppLaunch.startLauncher(extras);
        Intent next = AppLaunch.nextScreen();
        // Fails the test early if the launcher routed anywhere other than the main screen, for
        // example when no session was stored.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so tabs and fragments exist on
        // return.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Tab fragments are tagged with their class's full name; returns null until that tab has been
     * added.
     */
    static Fragment tab(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * One pass over the main screen: default tab, coin count from the store, switching tabs, and
     * back navigation.
     */
    @Test
    public void storedSessionShowsTheTabsTheCoinsAndBackGoesToMeet() throws Exception {
        storedSession(42);
        MainActivity main = launch(new Intent());
        BottomNavigationView tabs = main.getBottomNavigation();
        // The bottom bar is expected to hold five tabs, with Meet selected on first show.
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.tab_action_meet, tabs.getSelectedItemId());
        // idleUntil polls the condition for up to 3000 ms; assertTrue fails the test if it never
        // holds.
        assertTrue(AppLaunch.idleUntil(() -> tab(main, MeetFragment.class) != null && tab(main, MeetFragment.class).isVisible(), 3000));
        assertEquals("42", ((TextView) main.findViewById(R.id.coinsText)).getText().toString());

        // Switching tabs hides Meet rather than removing it, which is why Meet is later checked
        // with isHidden and not for null.
        tabs.setSelectedItemId(R.id.tab_action_my_fans);
        assertTrue(AppLaunch.idleUntil(() -> tab(main, MyFansFragment.class) != null && tab(main, MyFansFragment.class).isVisible(), 3000));
        assertTrue(tab(main, MeetFragment.class).isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myFansTitle).getVisibility());

        // Back from a tab other than Meet returns to Meet instead of closing the screen, so the
        // activity must not be finishing.
        main.onBackPressed();
        assertEquals(R.id.tab_action_meet, tabs.getSelectedItemId());
        assertTrue(AppLaunch.idleUntil(() -> tab(main, MeetFragment.class).isVisible(), 3000));
        assertFalse(main.isFinishing());
    }

    /**
     * Plays the video page only while its tab is shown, using a second member with one approved
     * video.
     */
    @Test
    public void theVideosTabPlaysItsPageOnlyWhileItShows() throws Exception {
        storedSession(0);
        // Bea is a separate account whose video feeds the Videos tab of the logged-in member.
        UserStore.Account bea = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Bea", "male", 1990, "TH");
        // The video id is derived from the account id; for account id 3 it is 31. The HashMap copy
        // makes the entry mutable, since Map.of returns an unmodifiable map.
        bea.videos.add(new java.util.HashMap<>(java.util.Map.of("id", bea.id * 10 + 1, "name", "bea.mp4", "video_status", "approved")));
        MainActivity main = launch(new Intent());
        BottomNavigationView tabs = main.getBottomNavigation();
        tabs.setSelectedItemId(R.id.tab_action_videos);
        // A one-element array lets the lambda below store the player it finds.
        VideoView[] player = new VideoView[1];
        assertTrue(AppLaunch.idleUntil(() -> (player[0] = main.findViewById(R.id.videoView)) != null, 5000));

        // Leaving and returning is what starts playback; the player is only asserted as playing
        // after the tab is shown again.
        tabs.setSelectedItemId(R.id.tab_action_meet);
        tabs.setSelectedItemId(R.id.tab_action_videos);
        assertTrue(player[0].isPlaying());
        // Hiding the tab must stop playback.
        tabs.setSelectedItemId(R.id.tab_action_meet);
        assertFalse(player[0].isPlaying());
    }

    /**
     * Checks how the push extras "n_type" and "conversation_id" choose where the main screen goes.
     */
    @Test
    public void pushExtrasPickTheScreen() throws Exception {
        storedSession(0);
        // "like" makes the main screen forward at once to My Fans, tagged as coming from a push.
        launch(new Intent().putExtra("n_type", "like"));
        Intent fans = AppLaunch.nextScreen();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("push_notification", fans.getStringExtra("source"));

        // "HI" selects the Inbox tab on its sub-tab 1, while "matched" below selects sub-tab 0.
        MainActivity main = launch(new Intent().putExtra("n_type", "HI"));
        assertEquals(R.id.tab_action_inbox, main.getBottomNavigation().getSelectedItemId());
        assertEquals(1, ((InboxTabFragment) tab(main, InboxTabFragment.class)).getCurrentTab());

        // A push tapped while the screen lives comes back to it as a new intent (single top).
        org.robolectric.android.controller.ActivityController<MainActivity> live =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // newIntent delivers the extras to the screen that is already alive, without building a
        // new activity.
        live.newIntent(new Intent().putExtra("n_type", "matched"));
        assertEquals(R.id.tab_action_inbox, live.get().getBottomNavigation().getSelectedItemId());
        assertEquals(0, live.get().getInboxFragment().getCurrentTab());

        // A conversation opens once the realtime connection is up.
        main = launch(new Intent().putExtra("conversation_id", "12"));
        EventBus.getDefault().post(new PusherConnectionEvent(ConnectionState.CONNECTED));
        Intent chat = AppLaunch.nextScreen();
        assertEquals(InboxConversationActivity.class.getName(), chat.getComponent().getClassName());
    }

    /**
     * lastRandomRewardAt is left unset here, unlike the other tests, so the random-reward offer
     * appears by itself after launch.
     */
    @Test
    public void randomRewardOfferCountsOnTheInboxUntilTakenAndUploadsShowProgress() throws Exception {
        storedSession(0);
        MainActivity main = launch(new Intent());
        assertTrue(AppLaunch.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(UserSessionManager.getInstance().getUser().hasRandomRewardDiscount());
        assertFalse(TwineSessionManager.getInstance().getRandomRewardStatus().getRead());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent offer = AppLaunch.nextScreen();
        assertEquals(RandomRewardActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(TwineSessionManager.getInstance().getRandomRewardStatus().getRead());

        View progress = main.findViewById(R.id.uploadProgress);
        // The first flag true with 40% shows the upload progress; false with 100% hides it again.
        EventBus.getDefault().post(new UploadFileOnProgressEvent(true, false, false, 40));
        assertEquals(View.VISIBLE, progress.getVisibility());
        EventBus.getDefault().post(new UploadFileOnProgressEvent(false, false, false, 100));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void aFanSinceTheLastLoginIsToldAndOpensTheFans() throws Exception {
        // Setting lastRandomRewardAt to now keeps the random-reward alert away, so the latest
        // dialog is the fans news.
        User user = storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user);
        me.lastRandomRewardAt = System.currentTimeMillis();
        UserStore.Account fan = CoreTestSupport.rest().store.create("fan-" + user.getId() + "@example.com", "secret1", "Bob", "male", 1988, "TH");
        // One fan dated now is what makes the message read "1 person liked you".
        me.fans.put(fan.id, System.currentTimeMillis());

        launch(new Intent());
        // The news are asked for 600 ms after the screen shows: the clock is moved on while waiting.
        assertTrue(AppLaunch.idleUntil(() -> {
            // Each poll moves the clock on by 100 ms, so the 600 ms delay passes after about six
            // polls within the 8000 ms limit.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "1 person liked you".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }, 8000));
        // The news dialog's positive button opens My Fans with the source "in_app_notification".
        AlertDialog news = (AlertDialog) ShadowDialog.getLatestDialog();
        news.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent fans = AppLaunch.nextScreen();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("in_app_notification", fans.getStringExtra("source"));
    }

    @Test
    public void aMemberWithoutEmailIsAskedForOne() throws Exception {
        User user = storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user);
        // The reward offer is kept away so that the latest dialog is the email prompt.
        me.lastRandomRewardAt = System.currentTimeMillis();
        // The email is cleared only in the Room copy; the store account keeps its address.
        user.setEmail(null);
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);

        launch(new Intent());
        // The prompt shows 2 s after the screen resumes.
        assertTrue(AppLaunch.idleUntil(() -> {
            // Polls in 250 ms steps, so the 2 s delay passes after about eight polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 8000));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input is found by walking the dialog's view tree, since it is not looked up by id.
        android.widget.EditText input = findEditText(prompt.getWindow().getDecorView());
        // Mixed case is entered, and the saved email must come back lower-cased.
        input.setText("Ann.New@Example.com");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the save run before the session user is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ann.new@example.com", UserSessionManager.getInstance().getUser().getEmail());
    }

    /**
     * Starts from no session, so the launcher shows its entry screen with the language button.
     */
    @Test
    public void thaiChosenOnTheLanguageScreenShowsTheAppInThaiAndEnglishBringsItBack() throws Exception {
        // State is cleared so the launcher shows the entry screen and not the main screen.
        CoreTestSupport.resetState();
        android.app.Activity entry = AppLaunch.launch(new Intent());
        entry.findViewById(R.id.languageButton).performClick();
        Intent languageScreen = AppLaunch.nextScreen();
        // Position 1 in the language list is the one this test expects to give the Thai texts
        // asserted below.
        entry = chooseLanguage(languageScreen, 1);
        assertEquals("สมัครด้วยอีเมล", ((TextView) entry.findViewById(R.id.btnEmailSignUp)).getText().toString());
        entry.findViewById(R.id.btnEmailLogin).performClick();
        android.app.Activity login = Robolectric.buildActivity(com.mingle.twine.activities.LoginActivity.class, AppLaunch.nextScreen()).setup().get();
        // The login screen's texts are checked against the chosen language after it has settled.
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(login).contains("ลืมรหัสผ่าน?"), 3000));
        entry.findViewById(R.id.btnEmailSignUp).performClick();
        android.app.Activity signUp = Robolectric.buildActivity(com.mingle.twine.activities.SignUpInfoActivity.class, AppLaunch.nextScreen()).setup().get();
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(signUp).contains("สมัครด้วยอีเมล"), 3000));

        // With a session stored, the next launch reaches the main screen, whose tab titles must
        // also follow the language chosen earlier.
        storedSession(0);
        MainActivity main = launch(new Intent());
        assertEquals("พบปะ", main.getBottomNavigation().getMenu().findItem(R.id.tab_action_meet).getTitle().toString());
        // The same language screen intent is reused to pick position 0. After the restart the
        // first screen is now the main screen, hence the cast.
        main = (MainActivity) chooseLanguage(languageScreen, 0);
        assertEquals("Meet", main.getBottomNavigation().getMenu().findItem(R.id.tab_action_meet).getTitle().toString());
    }

    /** Picks the language at the position on the language screen, then follows the app's start again to its first screen. */
    private static android.app.Activity chooseLanguage(Intent languageScreen, int position) throws Exception {
        android.app.Activity choice = Robolectric.buildActivity(com.mingle.twine.activities.LanguageSelectionActivity.class, languageScreen).setup().get();
        ((android.widget.ListView) choice.findViewById(R.id.lvLanguages)).performItemClick(null, position, position);
        Robolectric.buildActivity(com.mingle.twine.activities.SplashScreenActivity.class, AppLaunch.nextScreen()).setup();
        Intent first = AppLaunch.nextScreen();
        // The class name in the forwarded intent is loaded by reflection and checked to be an
        // Activity before Robolectric builds it.
        return Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(android.app.Activity.class), first).setup().get();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
