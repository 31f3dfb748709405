/*
 * These tests check how profiles look to members. One opens another member's profile from a feed,
 * and one opens the member's own profile from the Me tab. member() seeds an account with an
 * approved primary photo, a location and an about text. The account's name and age appear together
 * in the name field. The feed test signs in without a photo of its own, so Like first asks for
 * one. It then sets a primary photo id on the session user and walks through like, hi, message and
 * report, reading each result from the account. The Me tab test logs in by storing a token and a
 * user row, starts the launcher, taps the photo pager with real touch events, and checks that
 * deleting a photo updates the tab's counter. The last test checks the match dialog on its own.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.FeedProfileActivity;
import com.mingle.twine.activities.MyProfileActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.coins.dialog.FlagOptionDialog;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyViewProfileActivity;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.services.ForegroundOnlyLocationService;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.ViewUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import stubs.rest.UserStore;

/** Profiles as members see them: another member's, opened from a feed, and one's own from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
    /**
     * The year is read once when the class loads. member() passes this year minus the age as the
     * birth year, so age 32 shows as "Bob, 32".
     */
    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @BeforeClass
    public static void startServers() throws Exception {
        CoreTestSupport.rest();
    }

    /** A member of the stand-in with an approved primary photo, a place and an about text. */
    private static UserStore.Account member(String name, String gender, int age) throws Exception {
        // System.nanoTime makes each e-mail unique, so repeated calls within one run never clash.
        UserStore.Account a = CoreTestSupport.rest().store.create(name + System.nanoTime() + "@example.com", Member.PASSWORD,
                name, gender, THIS_YEAR - age, "TH");
        a.location = "Chiang Mai";
        a.aboutYou = "Likes hiking";
        Map<String, Object> photo = new HashMap<>();
        // The photo id is the account id times ten, and the same id is set as primary, so the
        // profile has exactly one approved photo.
        photo.put("id", a.id * 10);
        photo.put("photo_status", "approved");
        a.photos.add(photo);
        a.primaryPhotoId = a.id * 10;
        return a;
    }

    /**
     * Reads a TextView's current text as a String, for comparing with expected values.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedProfileShowsTheMemberMarksTheViewAndLikesSaysHiMessagesAndReports() throws Exception {
        UserStore.Account anna = Member.signIn();
        UserStore.Account bob = member("Bob", "male", 32);

        Activity feed = Robolectric.buildActivity(MyViewProfileActivity.class).setup().get();
        // Opens the other member's profile from the feed screen with the source "videos_profile".
        // The intent it starts is then used to build the profile screen.
        ViewUtils.openProfile(feed, bob.id, "videos_profile");
        Intent open = shadowOf(feed).getNextStartedActivity();
        FeedProfileActivity screen = Robolectric.buildActivity(FeedProfileActivity.class, open).setup().get();
        Member.await(() -> "Bob, 32".equals(text(screen, R.id.tvName)));
        assertEquals("Chiang Mai", text(screen, R.id.tvLocation));
        assertEquals("Likes hiking", text(screen, R.id.tvAbout));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpPhotos)).getAdapter().getCount());
        // Viewing the profile records the signed-in member among the other member's viewers.
        Member.await(() -> bob.viewers.containsKey(anna.id));

        // Without a photo of one's own, Like asks for one and its action opens My photos.
        screen.findViewById(R.id.btnLike).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog's positive button is the add-photo action, and clicking it starts
        // MyProfileActivity.
        android.widget.Button add = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.tw_my_profile_add_photo), add.getText().toString());
        add.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MyProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The session user now has a primary photo id, so the next Like is sent instead of asking
        // for a photo.
        UserSessionManager.getInstance().getUser().setPrimaryPhotoId(1);

        screen.findViewById(R.id.btnLike).performClick();
        Member.await(() -> anna.liked.contains(bob.id));
        assertEquals(screen.getString(R.string.tw_liked), text(screen, R.id.btnLike));

        screen.findViewById(R.id.btnHi).performClick();
        // getOrDefault treats a missing entry as zero charms. The wait ends when exactly one has
        // been sent.
        Member.await(() -> anna.charmsSent.getOrDefault(bob.id, 0) == 1);

        screen.findViewById(R.id.btnMessage).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(InboxConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is started with the other member's id in the user_id extra, and the
        // conversation toolbar shows that member's name.
        assertEquals(bob.id, chat.getIntExtra("user_id", 0));
        Activity conversation = Robolectric.buildActivity(InboxConversationActivity.class, chat).setup().get();
        assertEquals("Bob", ((Toolbar) conversation.findViewById(R.id.toolbar)).getTitle().toString());

        // The more menu's first item opens the report reasons. After idling, the reasons dialog is
        // found by its class's simple name used as the tag.
        screen.findViewById(R.id.btnMore).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FlagOptionDialog reasons = (FlagOptionDialog) screen.getSupportFragmentManager().findFragmentByTag(FlagOptionDialog.class.getSimpleName());
        ((RadioGroup) reasons.getDialog().findViewById(R.id.groupOption)).check(R.id.radio_option_2);
        // Submit sends the second reason and adds the other member to the account's flagged list.
        reasons.getDialog().findViewById(R.id.btnSubmit).performClick();
        Member.await(() -> anna.flagged.contains(bob.id));
    }

    @Test
    public void theMeTabPhotosOpenTheProfileAsOthersSeeIt() throws Exception {
        // State is reset because this test logs in itself instead of using Member.signIn.
        CoreTestSupport.resetState();
        UserStore.Account ann = member("Ann", "female", 29);
        Map<String, Object> second = new HashMap<>();
        // A second approved photo with id times ten plus one gives the member two photos. The
        // profile pager below counts both.
        second.put("id", ann.id * 10 + 1);
        second.put("photo_status", "approved");
        ann.photos.add(second);
        // Logging in is attempted only once ApiManager reports ready.
        Member.await(() -> ApiManager.getInstance().isReady());
        User user = CoreTestSupport.await(ApiManager.getInstance().loginWithEmail(ann.email, Member.PASSWORD)).values().get(0);
        // The token and the user row are stored before the launcher starts, so the app starts
        // already signed in.
        AppPreferences.getInstance().setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        Intent service = new Intent(TwineApplication.getInstance(), ForegroundOnlyLocationService.class);
        shadowOf(TwineApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(ForegroundOnlyLocationService.class, service).create().get().onBind(service));
        // The launcher gets an empty intent, and the next screen it starts is MainActivity.
        AppLaunch.startLauncher(new Intent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppLaunch.nextScreen()).setup().get();

        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_me);
        Member.await(() -> main.findViewById(R.id.vpProfile) != null && main.findViewById(R.id.vpProfile).getVisibility() == View.VISIBLE);
        // a tap, as a finger gives it: the pager itself takes touches for paging
        View pager = main.findViewById(R.id.vpProfile);
        // Waits for a measured width and at least one page, so the centre point computed below
        // lies on a real page.
        Member.await(() -> pager.getWidth() > 0 && ((ViewPager) pager).getChildCount() > 0);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Takes the centre of the pager in window coordinates: its position in the window plus
        // half its width and height.
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make a tap that the pager
        // passes on to its page.
        main.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent open = AppLaunch.nextScreen();
        assertEquals(MyViewProfileActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MyViewProfileActivity.class, open).setup().get();
        Member.await(() -> "Ann, 29".equals(text(screen, R.id.tvName)));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vpPhotos)).getAdapter().getCount());

        // A photo deleted in My photos leaves the Me tab's counter.
        User stored = UserSessionManager.getInstance().getUser();
        // The session user is compared by identity, so a newer object shows that the screen's
        // reload of the member has finished.
        MyProfileActivity photos = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        RecyclerView list = photos.findViewById(R.id.rvMedia);
        // the screen's reload of the member is in before the delete, which it would otherwise undo
        Member.await(() -> UserSessionManager.getInstance().getUser() != stored
                && list.getChildCount() == 2 && "1/2".equals(text(main, R.id.tvTotal)));
        // Deleting the second photo changes the Me tab counter from 1/2 to 1/1, so the counter
        // follows the photo count.
        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        Member.await(() -> "1/1".equals(text(main, R.id.tvTotal)));
    }

    @Test
    public void theMatchDialogShowsTheAvatarItIsHandedAndOpensTheChat() throws Exception {
        Member.signIn();
        Activity screen = Robolectric.buildActivity(MyViewProfileActivity.class).setup().get();
        // The dialog is handed an avatar URL. The assertions check that its custom view starts
        // with an ImageView, and that the positive button starts an activity whose avatar_url
        // extra is the same string.
        AlertDialog dialog = DialogHelper.showMatchDialog(screen, 7, 8, "http://127.0.0.1/avatar.jpg", null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0) instanceof ImageView);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/avatar.jpg", shadowOf(screen).getNextStartedActivity().getStringExtra("avatar_url"));
    }
}
