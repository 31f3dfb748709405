/*
 * Checks the Meet tab's paged cards, the filter, reporting, the coin and photo rules for hi and
 * like, blocking, and the paid unlock screens for fans and who viewed me. Each case starts from
 * reset app state and signs in through MainScreenTest.storedSession. It then adds male members
 * with man, launches through MainScreenTest.launch and polls with await until the screen reaches
 * the expected state. Assertions read both the screen and the UserStore account fields (credits,
 * liked, flagged, blocked, unlock times), so a UI action is checked against what reached the
 * server.
 */
package com.mingle.twine.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.global.http.ArrayUtils;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.BlockedUsersActivity;
import com.mingle.twine.activities.FilterActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.PeopleILikedActivity;
import com.mingle.twine.activities.WhoViewedMeActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.MeetFragment;
import com.mingle.twine.conversation.MyFansFragment;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.utils.TwineSessionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.rest.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Meet tab's cards and toolbar, the fans, who viewed me and people I liked, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetTabTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once per class, while newProcess still resets app state before every case.
        AppLaunch.startServers();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls with the looper idling for up to 30 000 ms and fails with "timed out", so a stuck
        // state shows as a timeout instead of a later null pointer.
        assertTrue("timed out", AppLaunch.idleUntil(condition, 30_000));
    }

    @Before
    public void newProcess() {
        // Runs before every case, so nothing cached by a previous case is seen.
        CoreTestSupport.resetState();
    }

    private static UserStore.Account man(String name, int yearOfBirth) throws Exception {
        // System.nanoTime in the address keeps repeated names, such as twenty "Young" members, as
        // separate accounts; the name itself is the display name checked on screen.
        return CoreTestSupport.rest().store.create(name + System.nanoTime() + "@example.com", "secret1", name, "male", yearOfBirth, "TH");
    }

    private static RecyclerView list(View screen) {
        return screen.findViewById(R.id.list);
    }

    /** The Meet tab's card list, once it shows its one card. */
    private static RecyclerView oneCard(MainActivity main) throws InterruptedException {
        // The cards fragment is created after the Meet tab, so both are awaited before its view is
        // read. The list must then show exactly one child, the single member the case added.
        await(() -> MainScreenTest.tab(main, MeetFragment.class) != null
                && ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment() != null);
        RecyclerView list = list(((androidx.fragment.app.Fragment) ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment()).getView());
        await(() -> list.getChildCount() == 1);
        return list;
    }

    /** The alert on screen with the message given, or null. */
    private static android.app.Dialog shown(String text) {
        // Only dialogs still showing are checked, so an alert already dismissed with the same text
        // is not returned.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && text.equals(message.getText().toString())) return dialog;
        }
        return null;
    }

    /** The unlock plan button whose text starts with the days given. */
    private static Button plan(View coins, String days) {
        // Every child is cast to Button, so the group must hold only buttons. The first text
        // starting with the prefix wins, so callers pass enough of the label to single one out.
        android.view.ViewGroup group = (android.view.ViewGroup) coins;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((Button) group.getChildAt(i)).getText().toString().startsWith(days)) return (Button) group.getChildAt(i);
        }
        throw new AssertionError("no plan " + days);
    }

    /**
     * Twenty young and five old members: the first page holds 20 cards, and scrolling to the last
     * loads the other 5 for 25. Saving ages 20 to 40 reloads from the first page with only the 20
     * young ones. Scrolling to 19 then adds nothing.
     */
    @Test
    public void meetPagesThroughTheCardsAndReloadsWhenTheFilterIsSaved() throws Exception {
        // Clears all accounts so the counts of 20 and 25 include only the members made here.
        CoreTestSupport.rest().store.clear();
        UserStore.Account me = CoreTestSupport.account(MainScreenTest.storedSession(0));
        for (int i = 0; i < 20; i++) man("Young", 1995);
        for (int i = 0; i < 5; i++) man("Old", 1960);
        MainActivity main = MainScreenTest.launch(new Intent());
        await(() -> MainScreenTest.tab(main, MeetFragment.class) != null
                && ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment() != null);
        View cards = ((androidx.fragment.app.Fragment) ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment()).getView();
        RecyclerView list = list(cards);
        await(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the last card is what requests the next page.
        list.scrollToPosition(19);
        await(() -> list.getAdapter().getItemCount() == 25);

        shadowOf(main).clickMenuItem(R.id.action_filter);
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        // Waiting for both gender options shows the screen has loaded before the ages are typed.
        await(() -> ((android.view.ViewGroup) screen.findViewById(R.id.groupGender)).getChildCount() == 2);
        ((EditText) screen.findViewById(R.id.etMinAge)).setText("20");
        ((EditText) screen.findViewById(R.id.etMaxAge)).setText("40");
        // Save is clicked only once enabled, which happens after valid ages are entered.
        await(screen.findViewById(R.id.btnSave)::isEnabled);
        screen.findViewById(R.id.btnSave).performClick();
        // Saved: the cards reload from the first page, the older members filtered out.
        await(() -> list.getAdapter().getItemCount() == 20 && !AppLaunch.visibleText(main).contains("Old"));
        list.scrollToPosition(19);
        // Waits for the refresh to end so the count of 20 shows no further page arrived.
        await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) cards.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(20, list.getAdapter().getItemCount());

        // A long press opens the card's report/block menu; a report reaches the server.
        list.scrollToPosition(0);
        await(() -> list.getChildCount() > 0);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
        // The long press opens a dialog; its flag row opens FlagOptionDialog, found by that tag.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutFlag).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("FlagOptionDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("FlagOptionDialog").getView() != null);
        View flag = main.getSupportFragmentManager().findFragmentByTag("FlagOptionDialog").getView();
        ((android.widget.RadioButton) flag.findViewById(R.id.radio_option_4)).setChecked(true);
        flag.findViewById(R.id.btnSubmit).performClick();
        await(() -> me.flagged.size() == 1);
        // The reported id maps back to an account whose name begins the card's tvName text.
        assertTrue(name.startsWith(CoreTestSupport.rest().store.byId(me.flagged.iterator().next()).name));
    }

    @Test
    public void aHiWithTooFewCoinsAsksForCoinsAndTheCoinsShownStayTheServers() throws Exception {
        CoreTestSupport.rest().store.clear();
        User user = MainScreenTest.storedSession(2);
        UserStore.Account me = CoreTestSupport.account(user);
        // Set to now to keep the random reward offer from covering the alerts checked here.
        me.lastRandomRewardAt = System.currentTimeMillis();
        // A photo of her own, on the server and in the stored session.
        me.primaryPhotoId = 1;
        // Both copies carry the photo, so the hi is judged on coins and not stopped by the
        // missing-photo prompt tested in the next case.
        user.setPrimaryPhotoId(1);
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        man("Bob", 1990);
        MainActivity main = MainScreenTest.launch(new Intent());
        RecyclerView list = oneCard(main);
        list.getChildAt(0).findViewById(R.id.imgSayHi).performClick();
        await(() -> shown(main.getString(R.string.tw_not_enough_coins)) != null);
        assertEquals("2", ((TextView) main.findViewById(R.id.coinsText)).getText().toString());
        assertEquals(2, me.credits);
        assertTrue(CoreTestSupport.rest().store.charms.isEmpty());
    }

    @Test
    public void aMemberWithoutAPhotoIsAskedForOneAndNeitherALikeNorAHiIsSent() throws Exception {
        CoreTestSupport.rest().store.clear();
        UserStore.Account me = CoreTestSupport.account(MainScreenTest.storedSession(50));
        me.lastRandomRewardAt = System.currentTimeMillis();
        man("Bob", 1990);
        MainActivity main = MainScreenTest.launch(new Intent());
        RecyclerView list = oneCard(main);
        for (int button : new int[]{R.id.imgLike, R.id.imgSayHi}) {
            list.getChildAt(0).findViewById(button).performClick();
            await(() -> shown(main.getString(R.string.tw_upload_failed_retry)) != null);
            shown(main.getString(R.string.tw_upload_failed_retry)).dismiss();
        }
        // One more second of looper time lets any late request run before checking that liked and
        // charms stay empty.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(me.liked.isEmpty() && CoreTestSupport.rest().store.charms.isEmpty());
    }

    @Test
    public void blockedUsersOpenFromTheToolbarAndUnblock() throws Exception {
        CoreTestSupport.initWorkManager();
        User user = MainScreenTest.storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user);
        UserStore.Account bob = man("Bob", 1990);
        // A new process: this app binds the inbox service through a connection of its own.
        java.lang.reflect.Field connection = TwineApplication.class.getDeclaredField("inboxServiceConnection");
        // setAccessible lets the declared field be written. Passing null as the target works only
        // while the field is static.
        connection.setAccessible(true);
        connection.set(null, null);
        MainActivity main = MainScreenTest.launch(new Intent());
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_inbox);
        FeedUser fan = new FeedUser();
        fan.setId(bob.id);
        // Bob is put into the cached fans by hand so the block can be seen removing him.
        TwineSessionManager.getInstance().addFans(java.util.Collections.singletonList(fan));
        // A block from the app: the member keeps the blocked id, stored for the next start; Bob leaves the fans.
        // Her first: the app holds no blocked list for her yet.
        UserSessionManager.getInstance().getUser().setBlockedUserIds(null);
        // Takes both the account id and the member's inbox user id.
        main.blockUser(bob.id, bob.inboxUserId);
        // The three effects are awaited in one condition, since they may complete at different
        // times.
        await(() -> me.blocked.contains(bob.id) && TwineSessionManager.getInstance().getFans().isEmpty() && ArrayUtils.contains(
                TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().getCurrentUser().getBlockedUserIds(), bob.id));

        shadowOf(main).clickMenuItem(R.id.action_blocked_users);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BlockedUsersActivity.class.getName(), open.getComponent().getClassName());
        BlockedUsersActivity blocked = Robolectric.buildActivity(BlockedUsersActivity.class, open).setup().get();
        await(() -> list(blocked.findViewById(R.id.container)).getAdapter().getItemCount() == 1);
        // A further 100 ms lets the row's text bind before the screen text is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(AppLaunch.visibleText(blocked).contains("Bob"));

        list(blocked.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.btnUnblock).performClick();
        // tvEmpty turning visible shows the list is empty after the unblock reached the server.
        await(() -> !me.blocked.contains(bob.id) && blocked.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myFansListTheFansAndUnlockWithCoinsOnlyWhenTheyCover() throws Exception {
        User user = MainScreenTest.storedSession(50);
        UserStore.Account me = CoreTestSupport.account(user);
        me.lastRandomRewardAt = System.currentTimeMillis();
        // Fans from before the last login: no news dialog about them.
        me.fans.put(man("Fan", 1990).id, 1L);
        me.fans.put(man("Fan", 1991).id, 1L);
        MainActivity main = MainScreenTest.launch(new Intent());
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_my_fans);
        await(() -> MainScreenTest.tab(main, MyFansFragment.class) != null && MainScreenTest.tab(main, MyFansFragment.class).getView() != null);
        View fans = MainScreenTest.tab(main, MyFansFragment.class).getView();
        // The list count and the visible upgrade layout are awaited together, since both must be
        // in place before a plan is tapped.
        await(() -> list(fans).getAdapter().getItemCount() == 2 && fans.findViewById(R.id.layout_upgrade).getVisibility() == View.VISIBLE);
        assertEquals(2, TwineSessionManager.getInstance().getFans().size());

        // 7 days cost 120 coins: refused; 1 day costs 30.
        plan(fans.findViewById(R.id.layoutCoins), "7 days").performClick();
        await(() -> shown(main.getString(R.string.tw_not_enough_coins)) != null);
        shown(main.getString(R.string.tw_not_enough_coins)).dismiss();
        plan(fans.findViewById(R.id.layoutCoins), "1 day ").performClick();
        await(() -> fans.findViewById(R.id.layout_upgrade).getVisibility() == View.GONE);
        // 50 coins minus the 30 for one day leaves 20 on the server.
        assertEquals(20, me.credits);
        assertTrue(me.unlockedFansUntil > System.currentTimeMillis());
    }

    @Test
    public void whoViewedMeOpensFromMeetListsTheViewersAndUnlocks() throws Exception {
        User user = MainScreenTest.storedSession(40);
        UserStore.Account me = CoreTestSupport.account(user);
        me.lastRandomRewardAt = System.currentTimeMillis();
        me.viewers.put(man("Viewer", 1990).id, System.currentTimeMillis());
        me.unreadViewedMe = 1;
        // Set on both the server account and the local row so app and server agree before the
        // screen opens.
        user.setUnreadViewedMeCount(1);
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        MainActivity main = MainScreenTest.launch(new Intent());
        await(() -> MainScreenTest.tab(main, MeetFragment.class) != null && MainScreenTest.tab(main, MeetFragment.class).isAdded());
        // As the news dialog's action does.
        ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).openWhoViewedMe("in_app_notification");
        Intent open = AppLaunch.nextScreen();
        assertEquals(WhoViewedMeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("in_app_notification", open.getStringExtra("source"));
        WhoViewedMeActivity viewed = Robolectric.buildActivity(WhoViewedMeActivity.class, open).setup().get();
        // The adapter stays null until the screen loads, so it is checked before the count.
        await(() -> list(viewed.getWindow().getDecorView()).getAdapter() != null
                && list(viewed.getWindow().getDecorView()).getAdapter().getItemCount() == 1 && me.unreadViewedMe == 0);

        plan(viewed.findViewById(R.id.layoutCoins), "1 day ").performClick();
        await(() -> viewed.findViewById(R.id.layout_upgrade).getVisibility() == View.GONE);
        assertEquals(10, me.credits);
        assertTrue(me.unlockedViewedMeUntil > System.currentTimeMillis());
    }

    @Test
    public void peopleILikedListsTheLikedMembers() throws Exception {
        User user = MainScreenTest.storedSession(0);
        CoreTestSupport.account(user).liked.add(man("Liked", 1990).id);
        // No launcher runs in this case, so the session user is set directly before the screen is
        // built on its own.
        com.mingle.twine.api.UserSessionManager.getInstance().setUser(user);
        PeopleILikedActivity screen = Robolectric.buildActivity(PeopleILikedActivity.class).setup().get();
        // Waits for the one row and the liked label together, so the name check below reads a
        // fully bound row.
        await(() -> list(screen.getWindow().getDecorView()).getAdapter() != null
                && list(screen.getWindow().getDecorView()).getAdapter().getItemCount() == 1
                && AppLaunch.visibleText(screen).contains(screen.getString(R.string.tw_liked)));
        assertTrue(AppLaunch.visibleText(screen).contains("Liked"));
    }
}
