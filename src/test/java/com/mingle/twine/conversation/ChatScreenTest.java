/*
 * Opens the chat screen against a local chat server and a local S3 server, with the inbox service
 * bound by hand as Android would bind it. setUp builds the members, the conversation and a fresh
 * service, then waits until the service has loaded the conversation. Only then do tests open the
 * screen, send text or a gallery photo, and wait for the chat server's records to show the
 * message. Process-wide statics are nulled by reflection so that each test gets new singletons.
 */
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
    /**
     * Created with the test instance but started in setUp, before the chat server, which is given
     * its URL.
     */
    private final S3Server s3 = new S3Server();
    private ChatServer chat;
    private ScreensRig rig;
    private UserStore.Account anna;
    private ChatServer.Conversation conversation;

    @BeforeClass
    public static void servers() throws Exception {
        ScreensRig.servers();
        // the screens of earlier test classes, still on the event bus, are gone with their process
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }

    @Before
    public void setUp() throws Exception {
        rig = new ScreensRig();
        rig.signIn("Mia");
        anna = rig.member("Anna", "female");
        s3.start();
        chat = new ChatServer(s3.url()).start();
        System.setProperty("twine.inbox.url", chat.url());
        // Both members are registered with their inbox ids before the conversation is added. The
        // other member starts it with the greeting the tests look for.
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
        // The service is built directly and then registered with the shadow application, so the
        // app's bindService call receives this instance's binder.
        InboxService service = Robolectric.buildService(InboxService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, InboxService.class), service.onBind(bind));
        TwineApplication.getInstance().getInboxService();
        ScreensRig.await(() -> TwineApplication.getInstance().getInboxService() != null);
        service.createConversationAsync(rig.me.inboxUserId, "Mia", "", "en");
        // The screen opens only after the service holds the conversation, so open() never starts
        // with an unknown id.
        ScreensRig.await(() -> service.getConversation(conversation.id) != null);
    }

    /**
     * Works only on static fields, since the target object passed to set is null. The name must
     * match a field declared on that exact class, or getDeclaredField throws.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Guarded because a setUp that failed before binding leaves no service to destroy.
        if (TwineApplication.getInstance().getInboxService() != null) {
            TwineApplication.getInstance().getInboxService().onDestroy();
        }
        System.clearProperty("twine.inbox.url");
        // The chat server stops before the S3 server whose URL it was built with.
        chat.shutdown();
        s3.shutdown();
    }

    private InboxConversationActivity open() {
        // setup() takes the activity through create, start and resume, so the screen is live when
        // it is returned.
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
            // On timeout the assertion is rethrown with the screen's state, the session user, its
            // conversation and the service, to show why the greeting never appeared.
            throw new AssertionError("finishing=" + screen.isFinishing() + " user=" + com.mingle.twine.api.UserSessionManager.getInstance().getUser()
                    + " conv=" + (screen.getConversation() == null ? null : screen.getConversation().getId())
                    + " service=" + TwineApplication.getInstance().getInboxService() + " text=" + AppLaunch.visibleText(screen));
        }
        // Opening the conversation must record the signed-in member as having seen it on the chat
        // server.
        ScreensRig.await(() -> conversation.seenAt.containsKey(rig.me.inboxUserId));

        ((EditText) screen.findViewById(R.id.sticker_message)).setText("Hello Anna");
        screen.findViewById(R.id.sticker_send).performClick();

        ScreensRig.await(() -> conversation.messages.stream()
                .anyMatch(m -> "Hello Anna".equals(m.content) && m.senderId == rig.me.inboxUserId));
        RecyclerView list = screen.findViewById(R.id.messageList);
        // The two items are the greeting and the message just sent.
        ScreensRig.await(() -> AppLaunch.visibleText(screen).contains("Hello Anna") && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aPhotoFromTheGalleryPanelIsPreviewedAndSent() throws Exception {
        com.mingle.twine.profile.MediaStoreRig.start();
        Application app = ApplicationProvider.getApplicationContext();
        // A real 20 by 20 JPEG is written, so the bytes later found in S3 can be compared with it
        // exactly.
        java.io.File file = new java.io.File(app.getCacheDir(), "sunset.jpg");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        java.nio.file.Files.write(file.toPath(), jpeg.toByteArray());
        com.mingle.twine.profile.MediaStoreRig.add(file, "image/jpeg");

        // the panel takes the keyboard's place, as measured when the keyboard last showed
        com.mingle.sticker.utils.StickerPreferences.getPreferences(app).edit()
                .putInt(com.mingle.sticker.utils.StickerPreferences.KEY_KEYBOARD_HEIGHT, 300).commit();
        InboxConversationActivity screen = open();
        ScreensRig.await(() -> AppLaunch.visibleText(screen).contains("Hi Mia"));
        screen.findViewById(R.id.sticker_gallery).performClick();
        // Idling the main looper lets the click's queued work run, which issues the permission
        // request read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the panel asks for the device's media; the member allows it
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records permission requests without answering them. So the grant is made on
        // the shadow app and the result is delivered to the screen by hand.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});

        androidx.fragment.app.Fragment panel = screen.getSupportFragmentManager().findFragmentByTag(com.mingle.twine.gallery.ui.PhotoFragment.class.getName());
        RecyclerView grid = panel.requireView().findViewById(R.id.recyclerview);
        // Both counts are awaited: the adapter must hold the items, and the RecyclerView must also
        // have laid out two child views before one can be clicked.
        ScreensRig.await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // A one-element array lets the lambda below store the intent it found.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] preview = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        ScreensRig.await(() -> (preview[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        android.app.Activity previewScreen = Robolectric.buildActivity(com.mingle.twine.gallery.ui.MediaPreviewActivity.class, preview[0].intent).setup().get();
        previewScreen.findViewById(R.id.btnSend).performClick();
        // The preview's result intent is handed back to the chat screen as the answer to the
        // request it started.
        shadowOf(screen).receiveResult(preview[0].intent, android.app.Activity.RESULT_OK, shadowOf(previewScreen).getResultIntent());

        // Succeeds when a message from the signed-in member carries a media key whose stored S3
        // bytes equal the JPEG written above.
        ScreensRig.await(() -> conversation.messages.stream().anyMatch(m -> m.senderId == rig.me.inboxUserId && !m.mediaKeys.isEmpty()
                && m.mediaKeys.values().stream().anyMatch(key -> java.util.Arrays.equals(jpeg.toByteArray(), s3.stored(key)))));
    }
}
