/*
 * Robolectric tests that launch the app with a stored session against REST, chat, realtime and S3
 * servers started once for the class, and drive chats, blocks, matches, the bell and logout.
 * servers points the app at the chat server and the realtime host through system properties; stop
 * clears only the realtime host property. Each test calls signedIn for a fresh account, logged in
 * and stored, then opens screens through launch or open. open records each ActivityController in
 * opened, so tearDown can pause, stop and destroy every screen before newProcess clears static
 * singletons through reflection. Results are checked against server records (conversations,
 * blocks, accounts) and Room rows, polled with AppLaunch.idleUntil.
 */
package com.mingle.twine.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.activities.AccountSettingsActivity;
import com.mingle.twine.activities.BlockedUsersActivity;
import com.mingle.twine.activities.FeedProfileActivity;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.MeetFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.Robolectric;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.PusherConnectionEvent;
import com.pusher.client.connection.ConnectionState;
import com.mingle.twine.room.TwineRoomDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.chat.ChatServer;
import stubs.pusher.PusherServer;
import com.mingle.twine.net.callback.ConnectionHandler;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.utils.TwineSessionManager;
import android.widget.TextView;
import stubs.rest.UserStore;
import stubs.s3.S3Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher with a stored session: the app binds its inbox service, starts the member's chat (the chat stand-in knows the REST members), opens its chats, lifts blocks, shows matches and ends it at logout. */
@RunWith(RobolectricTestRunner.class)
public class InboxSessionTest {
    /**
     * Shared by all tests: the chat server's conversations and users, and the realtime server's
     * subscriptions, are read in assertions.
     */
    private static ChatServer chat;
    private static PusherServer pusher;

    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
        pusher = new PusherServer().start();
        // The chat server is given the S3 server's URL, the REST store's members and the realtime
        // server, which carries its events to the app.
        chat = new ChatServer(new S3Server().start().url()).members(CoreTestSupport.rest().store).realtime(pusher).start();
        // Both properties are set before any test launches the app.
        System.setProperty("twine.inbox.url", chat.url());
        System.setProperty(ConnectionHandler.HOST_PROPERTY, "127.0.0.1:" + pusher.port());
        // Run once here too, so singletons left by earlier test classes in the same JVM are gone
        // before the first test.
        newProcess();
    }

    /**
     * Every screen opened through open, so tearDown can end them all.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // The screens end with the process, so none of them hears the next test's events.
        opened.forEach(screen -> screen.pause().stop().destroy());
        // Screens are destroyed first, and only then are the singletons they used cleared.
        newProcess();
    }

    /** The launcher started; the main screen it opens. */
    private MainActivity launch() throws Exception {
        // The launcher runs, and the intent it starts is built as the main screen.
        AppLaunch.startLauncher(new Intent());
        return open(MainActivity.class, AppLaunch.nextScreen());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so tearDown ends the screen even if setup
        // throws.
        opened.add(screen);
        return screen.setup().get();
    }

    /** A new process: the inbox singletons and the event bus (with the screens of earlier tests on it) gone before the next app starts. */
    private static void newProcess() throws Exception {
        // Each pair names a class and one of its static fields, which is set to null: the app's
        // inbox service connection, the EventBus default instance, the conversation manager and
        // the inbox database.
        for (Object[] field : new Object[][]{{TwineApplication.class, "inboxServiceConnection"}, {org.greenrobot.eventbus.EventBus.class, "defaultInstance"},
                {com.mingle.inbox.repository.ConversationManager.class, "instance"},
                {com.mingle.inbox.room.InboxDatabase.class, "instance"}}) {
            java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @AfterClass
    public static void stop() {
        // Only the realtime host property is cleared; the inbox URL property stays set.
        System.clearProperty(ConnectionHandler.HOST_PROPERTY);
    }

    /** Mia's stored session, as a new process would start with it. */
    private static UserStore.Account signedIn() throws Exception {
        // Each call makes a new account with a random email, so accounts of different tests never
        // clash.
        CoreTestSupport.resetState();
        CoreTestSupport.initApi();
        UserStore.Account me = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Mia", "female", 1994, "TH");
        me.lastRandomRewardAt = System.currentTimeMillis();
        me.primaryPhotoId = 1; // a photo of her own, so that she may like and say hi
        // A real login through ApiManager; its auth token goes into preferences and its user into
        // Room, so the next app launch starts signed in.
        User user = CoreTestSupport.await(ApiManager.getInstance().loginWithEmail(me.email, "secret1")).values().get(0);
        AppPreferences.getInstance().setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        return me;
    }

    /**
     * A further member with a random email, for the signed-in one to chat with, block or match.
     */
    private static UserStore.Account member(String name, String gender) throws Exception {
        return CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", name, gender, 1990, "TH");
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently attached to the list are searched; findViewsWithText matches views
        // whose text contains the given text, ignoring case.
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        // No attached row holds the text, so the test fails here.
        throw new AssertionError("no row with " + text);
    }

    /** The chat screen the app opened next, once its title names the partner and its input bar shows. */
    private InboxConversationActivity chatWith(String name) throws Exception {
        // The screen is built from the next started intent and must, within 10 s, show the
        // partner's name as its title and show its input bar.
        InboxConversationActivity screen = open(InboxConversationActivity.class, AppLaunch.nextScreen());
        assertTrue("the chat names " + name, AppLaunch.idleUntil(() -> name.equals(String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle()))
                && screen.findViewById(R.id.sticker_bar).isShown(), 10000));
        return screen;
    }

    @Test
    public void aChatOpenedFromItsInboxRowNamesThePartnerAndTakesTheReply() throws Exception {
        UserStore.Account me = signedIn();
        UserStore.Account anna = member("Anna", "female");
        // A conversation from the other member to the signed-in one, with one first message.
        ChatServer.Conversation conversation = chat.addConversation(anna.inboxUserId, me.inboxUserId, "Hi Mia");
        MainActivity main = launch();
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_inbox);
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(main).contains("Hi Mia"), 10000));
        // The tap on the row's swipe layout starts the chat screen.
        row(main.findViewById(R.id.swipeListRecyclerView), "Hi Mia").findViewById(R.id.swipe_layout).performClick();

        InboxConversationActivity screen = chatWith("Anna");
        ((EditText) screen.findViewById(R.id.sticker_message)).setText("Hello Anna");
        screen.findViewById(R.id.sticker_send).performClick();
        // The reply must reach the chat server's conversation with the signed-in member's inbox id
        // as its sender.
        assertTrue(AppLaunch.idleUntil(() -> conversation.messages.stream()
                .anyMatch(m -> "Hello Anna".equals(m.content) && m.senderId == me.inboxUserId), 10000));
    }

    @Test
    public void aMemberBlockedFromHerChatAndUnblockedInTheBlockedUsersListChatsAgainInANewConversation() throws Exception {
        CoreTestSupport.initWorkManager();
        UserStore.Account me = signedIn();
        UserStore.Account anna = member("Anna", "female");
        ChatServer.Conversation old = chat.addConversation(anna.inboxUserId, me.inboxUserId, "Hi Mia");
        MainActivity main = launch();
        // The app's inbox service must know the conversation before it can be left.
        assertTrue(AppLaunch.idleUntil(() -> TwineApplication.getInstance().getInboxService().getConversation(old.id) != null, 10000));
        // As the Inbox row's Block does with a conversation: leave it, then block.
        main.leaveConversationAndBlock(anna.id, anna.inboxUserId);
        // Three checks: the member has left the old conversation, the chat server holds the block,
        // and the session user's blocked ids include the other member.
        assertTrue(AppLaunch.idleUntil(() -> old.left.contains(me.inboxUserId) && chat.isBlocked(me.inboxUserId, anna.inboxUserId)
                && com.mingle.global.http.ArrayUtils.contains(UserSessionManager.getInstance().getUser().getBlockedUserIds(), anna.id), 10000));

        shadowOf(main).clickMenuItem(R.id.action_blocked_users);
        BlockedUsersActivity blocked = open(BlockedUsersActivity.class, AppLaunch.nextScreen());
        RecyclerView list = blocked.findViewById(R.id.list);
        assertTrue(AppLaunch.idleUntil(() -> list.getChildCount() == 1, 10000));
        // Unblocking must clear the block both on the REST account and on the chat server.
        list.getChildAt(0).findViewById(R.id.btnUnblock).performClick();
        assertTrue(AppLaunch.idleUntil(() -> !me.blocked.contains(anna.id) && !chat.isBlocked(me.inboxUserId, anna.inboxUserId), 10000));

        // The profile is opened straight from an intent with the member's id, and its message
        // button starts a chat.
        FeedProfileActivity profile = open(FeedProfileActivity.class, new Intent(TwineApplication.getInstance(), FeedProfileActivity.class)
                .putExtra(FeedProfileActivity.EXTRA_USER_ID, anna.id));
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(profile).contains("Anna"), 10000));
        profile.findViewById(R.id.btnMessage).performClick();
        InboxConversationActivity screen = chatWith("Anna");
        ((EditText) screen.findViewById(R.id.sticker_message)).setText("Hello again");
        screen.findViewById(R.id.sticker_send).performClick();
        ChatServer.Conversation[] fresh = new ChatServer.Conversation[1];
        // The conversation holding the new message is looked up on the chat server; the one-slot
        // array lets the lambda hand it out.
        assertTrue(AppLaunch.idleUntil(() -> (fresh[0] = chat.conversations.values().stream().filter(c -> c.messages.stream()
                .anyMatch(m -> "Hello again".equals(m.content))).findFirst().orElse(null)) != null, 10000));
        // It must be a new conversation, not the one that was left.
        assertTrue(fresh[0] != old);
        // She answers once the app has the new conversation.
        assertTrue(AppLaunch.idleUntil(() -> TwineApplication.getInstance().getInboxService().getConversation(fresh[0].id) != null, 10000));
        chat.postText(fresh[0].id, anna.inboxUserId, "Welcome back");
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(screen).contains("Welcome back"), 10000));
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_inbox);
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(main).contains("Welcome back"), 10000));
        // The left conversation's message must no longer show in the inbox.
        assertFalse(AppLaunch.visibleText(main).contains("Hi Mia"));
    }

    @Test
    public void aTapOnASecondMessagePushBringsBackTheMainScreenWhichOpensOnlyThatChat() throws Exception {
        UserStore.Account me = signedIn();
        // Two conversations from two members, so the test can tell which chat each push tap opens.
        ChatServer.Conversation first = chat.addConversation(member("Ton", "male").inboxUserId, me.inboxUserId, "Hi");
        ChatServer.Conversation second = chat.addConversation(member("Beam", "male").inboxUserId, me.inboxUserId, "Hey");
        // The first push's tap starts the app: its main screen opens that chat once connected.
        AppLaunch.startLauncher(new Intent().putExtra("conversation_id", String.valueOf(first.id)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppLaunch.nextScreen());
        opened.add(main);
        main.setup();
        Intent[] started = new Intent[1];
        // getNextStartedActivity is polled until the main screen starts a chat, which must be the
        // first conversation.
        assertTrue(AppLaunch.idleUntil(() -> (started[0] = shadowOf(TwineApplication.getInstance()).getNextStartedActivity()) != null, 10000));
        assertEquals(first.id, started[0].getIntExtra("conversation_id", 0));
        // The realtime connection comes up again (as after a network drop): the chat is not opened again.
        EventBus.getDefault().post(new PusherConnectionEvent(ConnectionState.CONNECTED));
        assertEquals(null, shadowOf(TwineApplication.getInstance()).getNextStartedActivity());
        // Paused and stopped, as when the chat screen covers it.
        main.pause().stop();

        // The second push's tap, with the app running: the splash hands it to the main screen under the first chat.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(
                TwineApplication.getInstance(), SplashScreenActivity.class).putExtra("conversation_id", String.valueOf(second.id))).setup();
        // The splash, given the second id, starts the main screen again, and that intent is the
        // one checked.
        Intent back = AppLaunch.nextScreen();
        splash.pause().stop().destroy();
        // Android brings the running (single top) main screen back, closing the chat above it, and hands it the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The intent is delivered to the existing main screen, which then comes back to the front.
        main.newIntent(back).start().resume();
        assertTrue(AppLaunch.idleUntil(() -> (started[0] = shadowOf(TwineApplication.getInstance()).getNextStartedActivity()) != null, 10000));
        assertEquals(second.id, started[0].getIntExtra("conversation_id", 0));
        EventBus.getDefault().post(new PusherConnectionEvent(ConnectionState.CONNECTED));
        // A condition that is never true runs the looper for the full 1000 ms, so a late second
        // start would show in the next assertion.
        AppLaunch.idleUntil(() -> false, 1000);
        assertEquals(null, shadowOf(TwineApplication.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aLikedRowAndAMessageInANewConversationBothStayBesideTheStoredMessageRowsAndTheBellCountsBoth() throws Exception {
        // A new install: the app's database is made anew.
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).close();
        java.lang.reflect.Field database = TwineRoomDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        TwineApplication.getInstance().deleteDatabase("twine.db");
        UserStore.Account me = signedIn();
        UserStore.Account anna = member("Anna", "female"), bob = member("Bob", "male"), cara = member("Cara", "female");
        // The message rows of two conversations, read; a third conversation is made just after them.
        for (UserStore.Account other : new UserStore.Account[]{anna, bob}) {
            ChatServer.Conversation conversation = chat.addConversation(other.inboxUserId, me.inboxUserId, "Hi Mia");
            Notification row = new Notification();
            row.setId((long) conversation.id);
            row.setConversationId(conversation.id);
            row.setRead(true);
            row.setInfo(new Notification.ReceivedMessageInfo(conversation.id, other.id, other.inboxUserId, other.name, "Hi Mia", null));
            CoreTestSupport.await(RoomAccess.insertNotificationAsync(row));
        }
        // A third conversation with no stored row.
        ChatServer.Conversation third = chat.addConversation(cara.inboxUserId, me.inboxUserId, "Hello");
        // The server records a fan from one of the two members: the liked row that the app fetches
        // after launch.
        me.fans.put(bob.id, System.currentTimeMillis());

        MainActivity main = (MainActivity) AppLaunch.launch(new Intent());
        // The news since the last login (the liked row) are asked for 600 ms after the screen shows: the clock is moved on while waiting.
        assertTrue(AppLaunch.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return RoomAccess.getNotifications().size() == 3 && pusher.subscribed(ChatServer.CHANNEL_PREFIX + me.inboxUserId)
                    && TwineApplication.getInstance().getInboxService().getConversation(third.id) != null;
        }, 10000));
        chat.postText(third.id, cara.inboxUserId, "Are you there?");
        // The message in the third conversation adds a fourth row.
        assertTrue(AppLaunch.idleUntil(() -> RoomAccess.getNotifications().size() == 4, 10000));
        // The badge must read "2": the liked row and the new message, both unread, while the
        // stored rows were read.
        assertTrue(AppLaunch.idleUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 5000));
    }

    @Test
    public void aMutualLikeFromAMeetCardWithItsPushShowsTheMatchWhoseChatNamesThePartner() throws Exception {
        // The store is emptied, so the meet cards hold only the member made below.
        CoreTestSupport.rest().store.clear();
        UserStore.Account me = signedIn();
        UserStore.Account bob = member("Bob", "male");
        // That member already likes the signed-in one, so the like from the card is mutual.
        bob.liked.add(me.id);
        MainActivity main = launch();
        // The chat session has started (the chat server has heard from the app) before the match message comes.
        assertTrue(AppLaunch.idleUntil(() -> pusher.subscribed(ChatServer.CHANNEL_PREFIX + me.inboxUserId) && chat.users.containsKey(me.inboxUserId)
                && MainScreenTest.tab(main, MeetFragment.class) != null
                && ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment() != null, 10000));
        RecyclerView cards = ((Fragment) ((MeetFragment) MainScreenTest.tab(main, MeetFragment.class)).getCardsFragment())
                .getView().findViewById(R.id.list);
        assertTrue(AppLaunch.idleUntil(() -> cards.getChildCount() == 1, 10000));

        // The matched push arrives before the like is tapped.
        PushMessagesTest.receive("n_type", "matched", "user_id", String.valueOf(me.id), "inbox_user_id", String.valueOf(me.inboxUserId),
                "target_user_id", String.valueOf(bob.id), "matched_inbox_user_id", String.valueOf(bob.inboxUserId), "name", "Bob");
        cards.getChildAt(0).findViewById(R.id.imgLike).performClick();
        // The mutual like must show a match dialog whose positive button opens the chat with the
        // partner.
        assertTrue(AppLaunch.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You two have been matched!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Chat now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        chatWith("Bob");
    }

    @Test
    public void theInboxTabShowsTheMembersConversationsLeavingOneRemovesItsRowAndLogoutEndsTheSession() throws Exception {
        UserStore.Account me = signedIn();
        UserStore.Account anna = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Anna", "female", 1992, "TH");
        ChatServer.Conversation conversation = chat.addConversation(anna.inboxUserId, me.inboxUserId, "Hi Mia");
        UserStore.Account ben = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Ben", "male", 1990, "TH");
        // A second conversation, so one stays listed after the first is left.
        chat.addConversation(ben.inboxUserId, me.inboxUserId, "Hello from Ben");

        MainActivity main = (MainActivity) AppLaunch.launch(new Intent());
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_inbox);
        assertTrue("the conversation is listed", AppLaunch.idleUntil(() -> AppLaunch.visibleText(main).contains("Hi Mia"), 10000));
        RecyclerView list = main.findViewById(R.id.swipeListRecyclerView);

        // Leave, then confirm in the dialog; the row must go and the chat server must record the
        // member as gone.
        row(list, "Hi Mia").findViewById(R.id.tvLeave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the row goes", AppLaunch.idleUntil(() -> !AppLaunch.visibleText(main).contains("Hi Mia"), 10000));
        assertTrue(conversation.left.contains(me.inboxUserId));
        InboxService service = TwineApplication.getInstance().getInboxService();
        // The bound service keeps only the other conversation.
        assertEquals(1, service.getConversations().size());

        // Logging out (account settings) ends the chat session of the bound service.
        FragmentActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppLaunch.idleUntil(() -> UserSessionManager.getInstance().getUser() == null, 10000));
        // The service fetched before logout must end with no conversations.
        assertEquals(0, service.getConversations().size());
    }

    @Test
    public void newMessagesOutsideTheInboxKeepOneUnreadRowPerConversationAndTheBellCountsItOnce() throws Exception {
        UserStore.Account me = signedIn();
        UserStore.Account anna = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Anna", "female", 1992, "TH");
        ChatServer.Conversation conversation = chat.addConversation(anna.inboxUserId, me.inboxUserId, "Hi Mia");

        MainActivity main = (MainActivity) AppLaunch.launch(new Intent());
        assertTrue(AppLaunch.idleUntil(() -> pusher.subscribed(ChatServer.CHANNEL_PREFIX + me.inboxUserId)
                && TwineApplication.getInstance().getInboxService().getConversation(conversation.id) != null, 10000));
        // The first message outside the inbox makes one unread row.
        chat.postText(conversation.id, anna.inboxUserId, "Are you there?");
        assertTrue(AppLaunch.idleUntil(() -> RoomAccess.getUnreadNotifications().size() == 1, 10000));
        // A second message in the same conversation must update that row's text rather than add a
        // row, and the badge must still read "1".
        chat.postText(conversation.id, anna.inboxUserId, "Still there?");
        assertTrue(AppLaunch.idleUntil(() -> "Still there?".equals(((Notification.ReceivedMessageInfo)
                RoomAccess.getNotifications().get(0).getInfo()).getMessage()), 10000));
        assertEquals(1, RoomAccess.getNotifications().size());
        assertTrue("count=" + TwineSessionManager.getInstance().getCountLiveData().getValue(), AppLaunch.idleUntil(() ->
                "1".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 5000));
    }
}
