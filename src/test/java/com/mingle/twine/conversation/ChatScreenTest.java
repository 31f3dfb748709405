package com.mingle.twine.conversation;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.innovate.ThaiSocial.R;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.InboxConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.chat.ChatServer;
import stubs.rest.UserStore;
import stubs.s3.S3Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen over the chat stand-in: Mia's conversation with Anna. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private final S3Server s3 = new S3Server();
    private ChatServer chat;
    private ScreensRig rig;
    private UserStore.Account anna;
    private ChatServer.Conversation conversation;

    @BeforeClass
    public static void servers() throws Exception {
        ScreensRig.servers();
    }

    @Before
    public void setUp() throws Exception {
        rig = new ScreensRig();
        rig.signIn("Mia");
        anna = rig.member("Anna", "female");
        s3.start();
        chat = new ChatServer(s3.url()).start();
        System.setProperty("twine.inbox.url", chat.url());
        chat.addUser(rig.me.inboxUserId, rig.me.id, "Mia");
        chat.addUser(anna.inboxUserId, anna.id, "Anna");
        conversation = chat.addConversation(anna.inboxUserId, rig.me.inboxUserId, "Hi Mia");

        // Android binds the app's inbox service; the app then starts the member's inbox session
        Application app = ApplicationProvider.getApplicationContext();
        Intent bind = new Intent(app, InboxService.class)
                .putExtra("IS_STAGING", false)
                .putExtra("INBOX_SERVER_ADDRESS", "https://inbox.production.example")
                .putExtra("INBOX_SERVER_TOKEN", "server-token")
                .putExtra("INBOX_SERVER_SALT", "salt");
        // process-wide singletons: the connection (made for the JVM's first application), the
        // conversation manager and the database start anew, as in a new process
        reset(TwineApplication.class, "inboxServiceConnection");
        reset(com.mingle.inbox.repository.ConversationManager.class, "instance");
        reset(com.mingle.inbox.room.InboxDatabase.class, "instance");
        InboxService service = Robolectric.buildService(InboxService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, InboxService.class), service.onBind(bind));
        TwineApplication.getInstance().getInboxService();
        ScreensRig.await(() -> TwineApplication.getInstance().getInboxService() != null);
        service.createConversationAsync(rig.me.inboxUserId, "Mia", "", "en");
        ScreensRig.await(() -> service.getConversation(conversation.id) != null);
    }

    private static void reset(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        if (TwineApplication.getInstance().getInboxService() != null) {
            TwineApplication.getInstance().getInboxService().onDestroy();
        }
        System.clearProperty("twine.inbox.url");
        chat.shutdown();
        s3.shutdown();
    }

    private InboxConversationActivity open() {
        return Robolectric.buildActivity(InboxConversationActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), InboxConversationActivity.class)
                        .putExtra("conversation_id", conversation.id)).setup().get();
    }

    @Test
    public void openedChatShowsTheMessagesMarksThemSeenAndSendsText() throws Exception {
        InboxConversationActivity screen = open();
        try {
            ScreensRig.await(() -> AppLaunch.visibleText(screen).contains("Hi Mia"));
        } catch (AssertionError e) {
            throw new AssertionError("finishing=" + screen.isFinishing() + " user=" + com.mingle.twine.api.UserSessionManager.getInstance().getUser()
                    + " conv=" + (screen.getConversation() == null ? null : screen.getConversation().getId())
                    + " service=" + TwineApplication.getInstance().getInboxService() + " text=" + AppLaunch.visibleText(screen));
        }
        ScreensRig.await(() -> conversation.seenAt.containsKey(rig.me.inboxUserId));

        ((EditText) screen.findViewById(R.id.sticker_message)).setText("Hello Anna");
        screen.findViewById(R.id.sticker_send).performClick();

        ScreensRig.await(() -> conversation.messages.stream()
                .anyMatch(m -> "Hello Anna".equals(m.content) && m.senderId == rig.me.inboxUserId));
        RecyclerView list = screen.findViewById(R.id.messageList);
        ScreensRig.await(() -> AppLaunch.visibleText(screen).contains("Hello Anna") && list.getAdapter().getItemCount() == 2);
    }
}
