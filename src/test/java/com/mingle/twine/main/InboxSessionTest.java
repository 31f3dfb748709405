package com.mingle.twine.main;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.activities.AccountSettingsActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.api.UserSessionManager;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.Robolectric;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.room.TwineRoomDatabase;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import static org.junit.Assert.assertTrue;

/** From the launcher with a stored session: the app binds its inbox service, starts the member's chat (the chat stand-in knows the REST members) and ends it at logout. */
@RunWith(RobolectricTestRunner.class)
public class InboxSessionTest {
    private static ChatServer chat;
    private static PusherServer pusher;

    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
        pusher = new PusherServer().start();
        chat = new ChatServer(new S3Server().start().url()).members(CoreTestSupport.rest().store).realtime(pusher).start();
        System.setProperty("twine.inbox.url", chat.url());
        System.setProperty(ConnectionHandler.HOST_PROPERTY, "127.0.0.1:" + pusher.port());
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        newProcess();
    }

    /** A new process: the inbox singletons of earlier tests gone before the next app starts. */
    private static void newProcess() throws Exception {
        for (Object[] field : new Object[][]{{TwineApplication.class, "inboxServiceConnection"},
                {com.mingle.inbox.repository.ConversationManager.class, "instance"},
                {com.mingle.inbox.room.InboxDatabase.class, "instance"}}) {
            java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ConnectionHandler.HOST_PROPERTY);
    }

    /** Mia's stored session, as a new process would start with it. */
    private static UserStore.Account signedIn() throws Exception {
        CoreTestSupport.resetState();
        CoreTestSupport.initApi();
        UserStore.Account me = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Mia", "female", 1994, "TH");
        me.lastRandomRewardAt = System.currentTimeMillis();
        User user = CoreTestSupport.await(ApiManager.getInstance().loginWithEmail(me.email, "secret1")).values().get(0);
        AppPreferences.getInstance().setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);
        return me;
    }

    @Test
    public void theInboxTabShowsTheMembersConversationsLeavingOneRemovesItsRowAndLogoutEndsTheSession() throws Exception {
        UserStore.Account me = signedIn();
        UserStore.Account anna = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Anna", "female", 1992, "TH");
        ChatServer.Conversation conversation = chat.addConversation(anna.inboxUserId, me.inboxUserId, "Hi Mia");
        UserStore.Account ben = CoreTestSupport.rest().store.create(java.util.UUID.randomUUID() + "@example.com", "secret1", "Ben", "male", 1990, "TH");
        chat.addConversation(ben.inboxUserId, me.inboxUserId, "Hello from Ben");

        MainActivity main = (MainActivity) AppLaunch.launch(new Intent());
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_inbox);
        assertTrue("the conversation is listed", AppLaunch.idleUntil(() -> AppLaunch.visibleText(main).contains("Hi Mia"), 10000));
        RecyclerView list = main.findViewById(R.id.swipeListRecyclerView);

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, "Hi Mia", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.tvLeave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the row goes", AppLaunch.idleUntil(() -> !AppLaunch.visibleText(main).contains("Hi Mia"), 10000));
        assertTrue(conversation.left.contains(me.inboxUserId));
        InboxService service = TwineApplication.getInstance().getInboxService();
        assertEquals(1, service.getConversations().size());

        // Logging out (account settings) ends the chat session of the bound service.
        FragmentActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppLaunch.idleUntil(() -> UserSessionManager.getInstance().getUser() == null, 10000));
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
        chat.postText(conversation.id, anna.inboxUserId, "Are you there?");
        assertTrue(AppLaunch.idleUntil(() -> RoomAccess.getUnreadNotifications().size() == 1, 10000));
        chat.postText(conversation.id, anna.inboxUserId, "Still there?");
        assertTrue(AppLaunch.idleUntil(() -> "Still there?".equals(((Notification.ReceivedMessageInfo)
                RoomAccess.getNotifications().get(0).getInfo()).getMessage()), 10000));
        assertEquals(1, RoomAccess.getNotifications().size());
        assertTrue("count=" + TwineSessionManager.getInstance().getCountLiveData().getValue(), AppLaunch.idleUntil(() ->
                "1".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 5000));
    }
}
