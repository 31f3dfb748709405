/*
 * Robolectric tests that start the app through AppLaunch with a stored session and check the
 * inbox's his list and the notifications bell. Each test seeds server accounts and charms or Room
 * notification rows, then launches the main screen through MainScreenTest. It polls with
 * AppLaunch.idleUntil until views, the session user or server records match. Tests that read the
 * bell's count first call newProcess so that count's LiveData starts with no value. Screens that
 * the app starts are read from AppLaunch.nextScreen and, where they are needed, built with
 * Robolectric from that intent.
 */
package com.mingle.twine.main;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.FeedProfileActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.NotificationsActivity;
import com.mingle.twine.activities.WhoViewedMeActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.HistoryFragment;
import com.mingle.twine.fans.NotificationViewModel;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.utils.TwineSessionManager;

import stubs.rest.RestServer;
import stubs.rest.UserStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The inbox's his and the notifications list, from the launcher, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxHisAndNotificationsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
    }

    @Test
    public void aHiPushOpensTheHisListedAndSeenAndARowOpensTheSenderAndIsRead() throws Exception {
        // The stored session's user, and through account the matching server account, so the test
        // can seed and check both sides.
        User user = MainScreenTest.storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user);
        me.lastRandomRewardAt = System.currentTimeMillis();
        UserStore.Account bob = CoreTestSupport.rest().store.create("bob-" + user.getId() + "@example.com", "secret1", "Bob", "male", 1988, "TH");
        // The sender's record of one charm to the signed-in member, then the charm itself, whose
        // viewed and readAt fields are checked later.
        bob.charmsSent.put(me.id, 1);
        UserStore.Charm hi = CoreTestSupport.rest().store.addCharm(bob, me);
        // The stored session predates the hi: the server's count of unseen his says 1.
        user.setUnreadCharmsCount(1);
        // The user with an unread count of 1 goes into Room, so the launched app starts with that
        // count and the test can see it fall to 0.
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);

        // The "hi" type extra, as a push tap would carry it, must land the main screen on the
        // inbox tab.
        MainActivity main = MainScreenTest.launch(new Intent().putExtra("n_type", "hi"));
        assertEquals(R.id.tab_action_inbox, main.getBottomNavigation().getSelectedItemId());
        assertTrue(AppLaunch.idleUntil(() -> main.getInboxFragment().getCurrentFragment() instanceof HistoryFragment
                && main.getInboxFragment().getCurrentFragment().getView() != null, 5000));
        RecyclerView rows = main.getInboxFragment().getCurrentFragment().getView().findViewById(R.id.recyclerView);
        assertTrue(AppLaunch.idleUntil(() -> rows.getChildCount() == 1, 5000));
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Both are needed: the server marks the charm viewed once the list shows it, and the
        // session user's unread count drops to 0.
        assertTrue(AppLaunch.idleUntil(() -> hi.viewed && UserSessionManager.getInstance().getUser().getUnreadCharmsCount() == 0, 5000));

        rows.getChildAt(0).performClick();
        // The row's tap starts the sender's profile, carrying the sender's id, and only then is
        // the charm marked read on the server.
        Intent profile = AppLaunch.nextScreen();
        assertEquals(FeedProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getIntExtra(FeedProfileActivity.EXTRA_USER_ID, 0));
        assertTrue(AppLaunch.idleUntil(() -> hi.readAt > 0, 5000));
    }

    @Test
    public void olderHisLoadAtTheEndAHiddenOneGoesAndARewardIsCollectedOnce() throws Exception {
        User user = MainScreenTest.storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user);
        me.lastRandomRewardAt = System.currentTimeMillis();
        UserStore.Account bob = CoreTestSupport.rest().store.create("bob-" + user.getId() + "@example.com", "secret1", "Bob", "male", 1988, "TH");
        // One more than a page, a minute apart, the oldest first.
        UserStore.Charm newest = null;
        // Counting down from PAGE_SIZE to 0 makes PAGE_SIZE + 1 charms, each i minutes old, so the
        // first made is the oldest and newest ends as the one made last with the current time;
        // with a page size of 20 that is 21 charms, the oldest 20 minutes back.
        for (int i = RestServer.PAGE_SIZE; i >= 0; i--) {
            newest = CoreTestSupport.rest().store.addCharm(bob, me);
            newest.createdAt = System.currentTimeMillis() - i * 60_000L;
        }

        MainActivity main = MainScreenTest.launch(new Intent().putExtra("n_type", "hi"));
        assertTrue(AppLaunch.idleUntil(() -> main.getInboxFragment().getCurrentFragment() instanceof HistoryFragment
                && main.getInboxFragment().getCurrentFragment().getView() != null, 5000));
        RecyclerView rows = main.getInboxFragment().getCurrentFragment().getView().findViewById(R.id.recyclerView);
        // The first load shows exactly one page; scrolling to its last row asks for the next page,
        // which adds the one remaining charm.
        assertTrue(AppLaunch.idleUntil(() -> rows.getAdapter().getItemCount() == RestServer.PAGE_SIZE, 5000));
        rows.scrollToPosition(RestServer.PAGE_SIZE - 1);
        assertTrue(AppLaunch.idleUntil(() -> rows.getAdapter().getItemCount() == RestServer.PAGE_SIZE + 1, 5000));

        // Back to the top row, which the closing assertion ties to the newest charm.
        rows.scrollToPosition(0);
        AppLaunch.idleUntil(() -> rows.getChildCount() > 0, 1000);
        android.view.View first = rows.getChildAt(0);
        // The reward shown on the row is read from its text, then must become the credit balance
        // of both the session user and the server account.
        int coins = Integer.parseInt(((TextView) first.findViewById(R.id.tvRewardCount)).getText().toString());
        first.findViewById(R.id.layoutReward).performClick();
        assertTrue(AppLaunch.idleUntil(() -> UserSessionManager.getInstance().getUser().getCredits() == coins, 5000));
        assertEquals(coins, me.credits);
        // Collected, the row shows the hi count and its reward area no longer collects.
        assertTrue(AppLaunch.idleUntil(() -> !rows.getChildAt(0).findViewById(R.id.layoutReward).hasOnClickListeners(), 5000));

        // Deleting the top row takes the list back to PAGE_SIZE rows and must leave the newest
        // charm both rewarded and hidden on the server.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(AppLaunch.idleUntil(() -> rows.getAdapter().getItemCount() == RestServer.PAGE_SIZE, 5000));
        assertTrue(newest.rewarded && newest.hidden);
    }

    /** As in a new process, the session's unread count starts unset: a value an earlier test posted
     *  to it and whose delivery its main looper dropped would hold back every later post. */
    private static void newProcess() throws Exception {
        // State is reset, then the session manager's private countLiveData is replaced through
        // reflection by a new MutableLiveData that holds no value yet.
        CoreTestSupport.resetState();
        java.lang.reflect.Field count = TwineSessionManager.class.getDeclaredField("countLiveData");
        count.setAccessible(true);
        count.set(TwineSessionManager.getInstance(), new androidx.lifecycle.MutableLiveData<Long>());
    }

    @Test
    public void theBellShowsTheStoredUnreadCountAtStart() throws Exception {
        newProcess();
        CoreTestSupport.account(MainScreenTest.storedSession(0)).lastRandomRewardAt = System.currentTimeMillis();
        // An unread count of 3 kept in preferences must show on the bell badge as "3".
        AppPreferences.getInstance().setNotificationCount(TwineApplication.getInstance(), 3);
        MainActivity main = MainScreenTest.launch(new Intent());
        assertTrue(AppLaunch.idleUntil(() -> main.findViewById(R.id.tvBadgeCount) != null
                && "3".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 3000));
    }

    @Test
    public void theBellListsTheStoredNotificationsAndOpeningOneReadsItAndOpensItsTarget() throws Exception {
        newProcess();
        User user = MainScreenTest.storedSession(0);
        CoreTestSupport.account(user).lastRandomRewardAt = System.currentTimeMillis();
        // One unread liked notification and one read viewed notification are stored, so after
        // refreshUnreadCount the badge must read "1".
        Notification liked = new Notification();
        liked.setCreatedAt(System.currentTimeMillis());
        liked.setInfo(new Notification.WhoLikedMeInfo(1));
        // The first value from the insert is the new row's id, kept to check its read flag after
        // it is opened.
        long likedId = CoreTestSupport.await(RoomAccess.insertNotificationAsync(liked)).values().get(0);
        Notification viewed = new Notification();
        viewed.setRead(true);
        viewed.setInfo(new Notification.WhoViewedMeInfo(3));
        CoreTestSupport.await(RoomAccess.insertNotificationAsync(viewed));
        TwineSessionManager.getInstance().refreshUnreadCount(TwineApplication.getInstance());

        MainActivity main = MainScreenTest.launch(new Intent());
        assertTrue(AppLaunch.idleUntil(() -> main.findViewById(R.id.tvBadgeCount) != null
                && "1".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 3000));
        ((android.view.View) main.findViewById(R.id.tvBadgeCount).getParent()).performClick();
        Intent list = AppLaunch.nextScreen();
        assertEquals(NotificationsActivity.class.getName(), list.getComponent().getClassName());

        // Who viewed me is off for this member: its notifications are left out.
        UserSessionManager.getInstance().getUser().setViewedMeFeatureEnabled(false);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, list).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertTrue(AppLaunch.idleUntil(() -> rows.getChildCount() > 0, 5000));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1 person liked you", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        // Opening the liked row must start the fans screen.
        rows.getChildAt(0).performClick();
        Intent target = AppLaunch.nextScreen();
        assertEquals(MyFansActivity.class.getName(), target.getComponent().getClassName());
        // The badge's count follows the stored unread ones (a job of the main screen may add one meanwhile).
        boolean ok = AppLaunch.idleUntil(() -> RoomAccess.getNotificationById(likedId).isRead() && Long.valueOf(
                RoomAccess.getUnreadNotifications().size()).equals(TwineSessionManager.getInstance().getCountLiveData().getValue()), 5000);
        StringBuilder left = new StringBuilder();
        // Lists each stored row's type and read state, for the failure message only.
        for (Notification n : RoomAccess.getNotifications()) left.append(n.getInfo() == null ? "null" : n.getInfo().getType()).append(n.isRead() ? "/read " : "/unread ");
        assertTrue("count=" + TwineSessionManager.getInstance().getCountLiveData().getValue() + " rows=" + left, ok);
    }

    @Test
    public void aViewedMeRowOpensWhoViewedMe() throws Exception {
        // Only state is reset here, with no new count LiveData, since this test does not read the
        // badge.
        CoreTestSupport.resetState();
        MainScreenTest.storedSession(0);
        Notification viewed = new Notification();
        viewed.setCreatedAt(System.currentTimeMillis());
        viewed.setInfo(new Notification.WhoViewedMeInfo(3));
        CoreTestSupport.await(RoomAccess.insertNotificationAsync(viewed));

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertTrue(AppLaunch.idleUntil(() -> rows.getChildCount() > 0, 5000));
        rows.getChildAt(0).performClick();
        assertEquals(WhoViewedMeActivity.class.getName(), AppLaunch.nextScreen().getComponent().getClassName());
        // Its marking as read ends here: its recount, landing later, would set the next test's count.
        NotificationViewModel list = new ViewModelProvider(screen).get(NotificationViewModel.class);
        assertTrue(AppLaunch.idleUntil(() -> Boolean.FALSE.equals(list.getHasUnread().getValue()), 5000));
    }
}
