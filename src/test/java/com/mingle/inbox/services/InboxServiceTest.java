/*
 * Drives InboxService end to end through InboxRig. Each test seeds the chat server, starts a
 * session for user 1 and waits for the first page of conversations. It then calls one group of
 * service methods and checks two things: the EventBus event the service posts, and the state left
 * in the service, the chat server, S3 or the Room cache. Events are matched by type and a
 * predicate, most often a success status. Each await takes its event off the list, so repeated
 * awaits of one type see successive posts.
 */
package com.mingle.inbox.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mingle.inbox.api.ConversationCallback;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxGiphyContent;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.inbox.model.eventbus.net.InboxBlockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxLeaveConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxMarkConversationAsSeenEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.room.InboxDatabase;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.chat.ChatServer;

/**
 * The chat jobs through InboxService, bound as the app binds it, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final InboxRig rig = new InboxRig();
    private ChatServer chat;

    /** The rig binds the service by hand: the app's own bind (see AppLaunch) stays unanswered here. */
    @org.junit.BeforeClass
    public static void bindByHand() {
        // Cleared before any test so only the rig's own binding creates the service.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void setUp() throws Exception {
        rig.start();
        chat = rig.chat;
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /**
     * Success is the status string success; the failure cases below compare against failed
     * instead.
     */
    private static boolean ok(com.mingle.inbox.model.eventbus.net.InboxBaseEvent event) {
        return "success".equals(event.getStatus());
    }

    private static InboxMessage text(String text) {
        InboxMessage message = new InboxMessage();
        message.setText(text);
        return message;
    }

    @Test
    public void startSessionListsConversationsCachesThemAndCountsUnread() throws Exception {
        // The first user id sends the first text. Here user 2 wrote to user 1, which leaves one
        // unread conversation, and user 1 wrote to user 3.
        ChatServer.Conversation fromAnna = chat.addConversation(2, 1, "Hi!");
        ChatServer.Conversation withBen = chat.addConversation(1, 3, "Hello Ben");
        InboxService service = rig.startSession();

        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        // Newest first: the conversation with user 3 was added last, so it leads the list.
        assertEquals(Arrays.asList(withBen.id, fromAnna.id), ids(service.getConversations()));
        // The predicate reads the service, not the event. Count events posted before the value
        // reaches 1 stay in the list untouched.
        rig.await(InboxUnreadMessagesCountChangedEvent.class, e -> service.getUnreadCount() == 1);
        assertEquals("Hi!", service.getConversation(fromAnna.id).getMessages().get(0).getText());
        // The cache is written asynchronously, so the test polls the DAO before reading the
        // status.
        rig.until(() -> InboxDatabase.getInstance(service).conversationDao().getById(fromAnna.id) != null);
        assertEquals("unread", InboxDatabase.getInstance(service).conversationDao().getById(fromAnna.id).getStatus());

        // the next start shows the cached conversations at once, then asks only for newer ones
        rig.restart();
        InboxService again = rig.startSession();
        assertEquals(Arrays.asList(withBen.id, fromAnna.id), ids(again.getConversations()));
        // After the restart, the cached list is present before any network reply comes. The
        // follow-up fetch for newer conversations is expected to report failed here.
        rig.await(InboxGetNewConversationsEvent.class, e -> "failed".equals(e.getStatus()));
    }

    @Test
    public void refreshFetchesNewerConversationsAndPagingLoadsOlderOnes() {
        // Twelve conversations from user 1 to users 2, 3 and 4 in turn, since 2 + i % 3 cycles 2,
        // 3, 4.
        for (int i = 0; i < 12; i++) {
            chat.addConversation(1, 2 + i % 3, "message " + i);
        }
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        // The first page holds ten, so exactly two are left for the next page.
        assertEquals(10, service.getConversations().size());

        service.loadOlderConversationsAsync();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        assertEquals(12, service.getConversations().size());

        ChatServer.Conversation newer = chat.addConversation(3, 1, "new one");
        service.refreshConversationsAsync();
        rig.await(InboxGetNewConversationsEvent.class, InboxServiceTest::ok);
        assertEquals(13, service.getConversations().size());
        // A refresh brings only the one newer conversation, placed at the front, so the list grows
        // from 12 to 13.
        assertEquals(newer.id, service.getConversations().get(0).getId());
    }

    @Test
    public void openChatByConversationAndByUser() throws Exception {
        InboxService service = rig.startSession();
        // the first page of the session (empty here) is in before the chat opens
        rig.await(InboxGetOlderConversationsEvent.class, e -> true);
        // Created after the first page, so loadConversation has to fetch it instead of finding it
        // already listed.
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "Hi", "Hey");

        CompletableFuture<InboxConversation> loaded = new CompletableFuture<>();
        // The CompletableFuture hands the callback's result to the test thread. Getting it with a
        // timeout fails the test if neither onSuccess nor onError runs.
        service.loadConversation(withAnna.id, callback(loaded));
        InboxConversation conversation = loaded.get(10, TimeUnit.SECONDS);
        assertEquals(withAnna.id, conversation.getId());
        assertEquals(2, conversation.getMessages().size());
        assertEquals(conversation, service.getConversation(withAnna.id));
        // Looking up by the other user's id, 2, gives the same object, and user 3 has no
        // conversation, so that lookup gives null.
        assertEquals(conversation, service.getConversationWithUser(2));
        assertEquals(1, service.getSelfUser(conversation).getId());
        assertEquals("Anna", service.getOtherUser(conversation).getName());
        assertNull(service.getConversationWithUser(3));

        CompletableFuture<InboxConversation> missing = new CompletableFuture<>();
        service.loadConversation(999, callback(missing));
        // An unknown id must reach onError. handle maps the outcome to whether an error came, so
        // the future yields true instead of throwing.
        assertTrue(missing.handle((c, error) -> error != null).get(10, TimeUnit.SECONDS));
    }

    @Test
    public void latestMessagesThenOlderPage() {
        String[] texts = new String[30];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = "line " + i;
        }
        ChatServer.Conversation longChat = chat.addConversation(2, 1, texts);
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);

        service.loadLatestMessages(longChat.id);
        InboxGetLatestMessageEvent latest = rig.await(InboxGetLatestMessageEvent.class, InboxServiceTest::ok);
        assertFalse(latest.isLoading());
        InboxConversation conversation = service.getConversation(longChat.id);
        assertEquals(20, conversation.getMessages().size());
        assertEquals("line 10", conversation.getMessages().get(0).getText());

        service.loadMoreMessages(longChat.id);
        InboxGetMoreMessageEvent more = rig.await(InboxGetMoreMessageEvent.class, InboxServiceTest::ok);
        // The remaining 30 - 20 = 10 arrive in the older page.
        assertEquals(10, more.getMessages().size());
        // fewer than 15 came, so the next page is already asked for
        assertTrue(more.isLoading());
        assertEquals(30, conversation.getMessages().size());
        assertEquals("line 0", conversation.getMessages().get(0).getText());
        assertEquals("Anna", conversation.getMessages().get(0).getSender().getName());
    }

    @Test
    public void sendTextAndGiphyThenBroadcast() {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "Hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        InboxConversation conversation = service.getConversation(withAnna.id);

        InboxMessage hello = text("Hello Anna");
        // sendMessage gives the message its id, which is then used to look up the stored copy on
        // the chat server.
        service.sendMessage(conversation, hello);
        rig.await(InboxSendMessageEvent.class, e -> ok(e) && e.getConversationId() == withAnna.id);
        ChatServer.Message stored = chat.messages.get(hello.getId());
        assertEquals("Hello Anna", stored.content);
        assertEquals(Integer.valueOf(1), stored.senderId);
        // The Pusher broadcast can come after the send event, so it is polled.
        rig.until(() -> stored.broadcast);

        InboxMessage gif = new InboxMessage();
        InboxGiphyContent giphy = new InboxGiphyContent();
        giphy.setId("g42");
        giphy.setOriginalUrl("https://media.example/g42.gif");
        gif.setGiphyContent(giphy);
        service.sendMessage(conversation, gif);
        rig.await(InboxSendMessageEvent.class, InboxServiceTest::ok);
        ChatServer.Message storedGif = chat.messages.get(gif.getId());
        // A message with only Giphy content is stored with type giphy and the Giphy id inside its
        // JSON.
        assertEquals("giphy", storedGif.type);
        assertEquals("g42", storedGif.giphy.getAsJsonObject().get("id").getAsString());
        rig.until(() -> storedGif.broadcast);
    }

    @Test
    public void sendPhotoVideoAndAudioUploadsTheFilesToS3() throws Exception {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "Hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        InboxConversation conversation = service.getConversation(withAnna.id);

        InboxMessage photo = new InboxMessage();
        // Each media message carries only a local file path. The service uploads the file, and the
        // chat server keeps the S3 key under the media kind.
        photo.setPhotoPath(file("photo.jpg", "jpeg bytes").getPath());
        service.sendMessage(conversation, photo);
        rig.await(InboxUploadPhotosEvent.class, InboxServiceTest::ok);
        assertUploaded(photo, "photo", "jpeg bytes");

        InboxMessage video = new InboxMessage();
        video.setVideoPath(file("clip.mp4", "mp4 bytes").getPath());
        service.sendMessage(conversation, video);
        rig.await(InboxUploadVideoEvent.class, InboxServiceTest::ok);
        assertUploaded(video, "video", "mp4 bytes");

        InboxMessage audio = new InboxMessage();
        audio.setAudioPath(file("voice.m4a", "m4a bytes").getPath());
        service.sendMessage(conversation, audio);
        rig.await(InboxUploadAudioEvent.class, InboxServiceTest::ok);
        assertUploaded(audio, "audio", "m4a bytes");
    }

    private void assertUploaded(InboxMessage message, String part, String content) {
        ChatServer.Message stored = chat.messages.get(message.getId());
        // Compares the bytes S3 holds with the file's content, then waits for the message's
        // broadcast.
        assertArrayEquals(content.getBytes(StandardCharsets.UTF_8), rig.s3.stored(stored.mediaKeys.get(part)));
        rig.until(() -> stored.broadcast);
    }

    @Test
    public void firstMessageToAUserCreatesTheConversation() {
        InboxService service = rig.startSession();
        assertNull(service.getConversationWithUser(3));

        service.sendFirstMessage(text("Hi Ben"), 3, "Me");
        // A first message posts both the send event flagged as a new conversation and a
        // NewConversationEvent carrying the created id.
        rig.await(InboxSendMessageEvent.class, e -> ok(e) && e.isNewConversation());
        NewConversationEvent created = rig.await(NewConversationEvent.class, InboxServiceTest::ok);
        InboxConversation conversation = service.getConversationWithUser(3);
        assertEquals(created.getConversationId(), conversation.getId());
        assertEquals("Hi Ben", conversation.getMessages().get(0).getText());
        // The server lists the sender first: users 1 then 3.
        assertEquals(Arrays.asList(1, 3), chat.conversations.get(conversation.getId()).users);
    }

    @Test
    public void firstMessagePhotoUploadsTheResizedFileItDeclared() throws Exception {
        InboxService service = rig.startSession();
        File big = folder.newFile("big.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // A 1600 x 1200 JPEG at quality 90, large enough that the uploaded copy comes out
            // smaller.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        InboxMessage photo = new InboxMessage();
        photo.setPhotoPath(big.getPath());

        service.sendFirstMessage(photo, 3, "Me");
        rig.await(InboxUploadPhotosEvent.class, InboxServiceTest::ok);
        ChatServer.Message stored = chat.messages.get(photo.getId());
        byte[] uploaded = rig.s3.stored(stored.mediaKeys.get("photo"));
        assertTrue(uploaded.length < big.length());
        // The upload is smaller than the source and exactly the size the message declared, so the
        // declared size comes from the resized file, not the original.
        assertEquals(stored.declaredSize, uploaded.length);
    }

    @Test
    public void deleteAMessage() {
        // User 1 sent oops, so user 1 can delete it, leaving ? as the only message.
        ChatServer.Conversation withAnna = chat.addConversation(1, 2, "oops", "?");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        InboxConversation conversation = service.getConversation(withAnna.id);
        InboxMessage oops = conversation.getMessages().get(0);

        service.deleteMessage(withAnna.id, oops);
        rig.await(InboxDeleteMessageEvent.class, InboxServiceTest::ok);
        assertTrue(chat.messages.get(oops.getId()).deleted);
        assertEquals("?", conversation.getMessages().get(0).getText());
        assertEquals(1, conversation.getMessages().size());
    }

    @Test
    public void deleteLeaveAndLeaveAndBlockConversations() {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "a");
        ChatServer.Conversation withBen = chat.addConversation(3, 1, "b");
        ChatServer.Conversation withCarl = chat.addConversation(4, 1, "c");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);

        service.deleteConversation(withAnna.id);
        rig.await(InboxDeleteConversationEvent.class, InboxServiceTest::ok);
        assertNull(service.getConversation(withAnna.id));
        // Deleting records, for user 1, the id of the last message to hide, which here is the only
        // message.
        assertEquals(Long.valueOf(withAnna.messages.get(0).id), withAnna.deletedUpTo.get(1));

        service.leaveConversation(withBen.id);
        InboxLeaveConversationEvent left = rig.await(InboxLeaveConversationEvent.class, InboxServiceTest::ok);
        assertEquals(withBen.id, left.getConversationId());
        // A plain leave reports user id 0 and keeps the conversation listed with status left.
        assertEquals(0, left.getUserId());
        assertEquals("left", service.getConversation(withBen.id).getStatus());
        assertTrue(withBen.left.contains(1));

        // 504 is the other id given to user 4 in addUser. The service finds the conversation with
        // inbox user 4, and the event echoes both ids.
        service.leaveConversationAndBlock(504, 4);
        InboxLeaveConversationEvent leftCarl = rig.await(InboxLeaveConversationEvent.class, InboxServiceTest::ok);
        assertEquals(withCarl.id, leftCarl.getConversationId());
        assertEquals(504, leftCarl.getUserId());
        assertEquals(4, leftCarl.getInboxUserId());
        assertTrue(withCarl.left.contains(1));
    }

    @Test
    public void blockAndUnblockAUserAndARefusedBlock() {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);

        // Same pairing as addUser: 502 with inbox user 2. Blocking also drops the conversation
        // locally, so a delete event follows the block event.
        service.markUserBlocked(502, 2);
        rig.await(InboxBlockUserEvent.class, InboxServiceTest::ok);
        rig.await(InboxDeleteConversationEvent.class, e -> e.getConversationId() == withAnna.id);
        assertTrue(chat.isBlocked(1, 2));
        assertNull(service.getConversation(withAnna.id));

        service.markUserUnblocked(502, 2);
        rig.await(InboxUnblockUserEvent.class, InboxServiceTest::ok);
        assertFalse(chat.isBlocked(1, 2));
        // Unblocking brings the conversation back into the service.
        assertNotNull(service.getConversation(withAnna.id));

        // the server refuses to block an unknown user: the failure is a block event, not an unblock one
        service.markUserBlocked(599, 99);
        // 599 and 99 match no user added to the chat server.
        InboxBlockUserEvent refused = rig.await(InboxBlockUserEvent.class, e -> "failed".equals(e.getStatus()));
        assertEquals(99, refused.getUserId());
        assertTrue(rig.events.stream().noneMatch(e -> e instanceof InboxUnblockUserEvent));
    }

    @Test
    public void canSendCheckAllowsThenRefusesAndASendFails() {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);

        service.checkCanSendMessage(1, 2);
        // The first check passes. After user 2 blocks user 1 on the server, the same check comes
        // back false with blocked_by_user.
        assertTrue(rig.await(InboxCanSendMessageEvent.class, e -> true).getResponse().isCanSend());

        chat.users.get(2).blocked.add(1);
        service.checkCanSendMessage(1, 2);
        InboxCanSendMessageEvent refused = rig.await(InboxCanSendMessageEvent.class, e -> true);
        assertFalse(refused.getResponse().isCanSend());
        assertEquals(Arrays.asList("blocked_by_user"), refused.getResponse().getErrors());

        InboxMessage message = text("still there?");
        service.sendMessage(service.getConversation(withAnna.id), message);
        InboxSendMessageEvent failed = rig.await(InboxSendMessageEvent.class, e -> "failed".equals(e.getStatus()));
        // The send fails with the server's message and marks the local message failed, and the
        // server still holds only the original message.
        assertEquals("You cannot send messages to this user", failed.getError().getMessage());
        assertEquals(InboxMessage.STATUS_FAILED, message.getStatus());
        assertEquals(1, withAnna.messages.size());
    }

    @Test
    public void seenReceiptReadMarkViewedCountAndFlashMessageRead() {
        ChatServer.Conversation fromAnna = chat.addConversation(2, 1, "one", "two", "three");
        ChatServer.Message flash = fromAnna.messages.get(2);
        // Gives the third message a flash duration, so reading it later posts
        // InboxSendReadFlashMessageEvent.
        flash.flashDuration = 5;
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        // the count is fetched once the cache is loaded and again after the first page
        rig.await(InboxUnreadMessagesCountChangedEvent.class, e -> true);
        rig.await(InboxUnreadMessagesCountChangedEvent.class, e -> service.getUnreadCount() == 1);
        InboxConversation conversation = service.getConversation(fromAnna.id);

        service.markSeen(conversation);
        rig.await(InboxMarkConversationAsSeenEvent.class, InboxServiceTest::ok);
        // markSeen leaves a seen time for user 1 on the server.
        assertNotNull(fromAnna.seenAt.get(1));

        service.openConversation(conversation);
        rig.await(InboxUpdateConversationStatusEvent.class, InboxServiceTest::ok);
        // Opening the conversation marks it read, taking the unread count from 1 to 0.
        assertEquals(0, service.getUnreadCount());
        assertEquals("read", fromAnna.status.get(1));

        // Anna wrote "three" after Me last saw the chat, when Me wrote "two"
        service.closeConversation(conversation);
        rig.until(() -> fromAnna.viewedCount.getOrDefault(1, 0) == 1);

        // Index 2 is the flash message. Updating it reports it read, and the server adds user 1 to
        // its seenBy set.
        service.updateMessage(conversation.getMessages().get(2));
        rig.await(InboxSendReadFlashMessageEvent.class, InboxServiceTest::ok);
        assertTrue(flash.seenBy.contains(1));
    }

    @Test
    public void realtimeNewMessageSeenAndDeletedReachTheApp() {
        ChatServer.Conversation withAnna = chat.addConversation(1, 2, "hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        // the user's channel, its events handed to the service as TwineApplication's inbox listener does
        Pusher pusher = new Pusher("key", new PusherOptions().setHost(rig.pusher.host()).setWsPort(rig.pusher.port()).setUseTLS(false));
        pusher.connect();
        Channel channel = pusher.subscribe(ChatServer.CHANNEL_PREFIX + 1);
        channel.bind("new_message", event -> service.handlePushEvent(event.getData()));
        channel.bind("seen", event -> service.handleSeenEvent(event.getData()));
        channel.bind("message_deleted", event -> service.handleMessageDeletedEvent(event.getData()));
        // Waits until the server has the subscription before posting, so no broadcast is missed.
        rig.until(() -> rig.pusher.subscribed(ChatServer.CHANNEL_PREFIX + 1));
        try {
            ChatServer.Message question = chat.postText(withAnna.id, 2, "are you there?");
            rig.await(InboxMessageCreatedEvent.class, e -> e.getConversationId() == withAnna.id);
            InboxConversation conversation = service.getConversation(withAnna.id);
            // The pushed message is appended after hi at index 1, and it marks the conversation
            // unread.
            assertEquals("are you there?", conversation.getMessages().get(1).getText());
            assertEquals("unread", conversation.getStatus());

            String seenAt = chat.seeByOther(withAnna.id, 2);
            InboxConversationSeenEvent seen = rig.await(InboxConversationSeenEvent.class, e -> e.getUserId() == 2);
            // The broadcast seen time must equal the one seeByOther returned.
            assertEquals(seenAt, seen.getSeenAt());

            chat.deleteByOther(question.id);
            InboxMessageDeletedEvent deleted = rig.await(InboxMessageDeletedEvent.class, e -> true);
            assertEquals(question.id, deleted.getMessageId());
            // Deleting the pushed message leaves only hi.
            assertEquals(1, conversation.getMessages().size());
        } finally {
            // Disconnecting in finally closes the client even when an assertion fails.
            pusher.disconnect();
        }
    }

    @Test
    public void participantProfilesAreAskedForAndApplied() throws Exception {
        ChatServer.Conversation withAnna = chat.addConversation(2, 1, "hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);

        // the listed conversations' participants are asked for; the app answers with profiles
        rig.until(() -> !rig.usersRemoved.isEmpty());
        // The first notifyUsersRemoved call lists the one conversation. The test answers with a
        // renamed profile for user 2.
        assertEquals(Arrays.asList(withAnna.id), rig.usersRemoved.get(0));
        service.setLeftUsersAsync(new ArrayList<>(rig.usersRemoved.get(0)), profiles("Anna B."));
        rig.await(InboxUpdateProfileForConversationsEvent.class, InboxServiceTest::ok);
        assertEquals("Anna B.", service.getOtherUser(service.getConversation(withAnna.id)).getName());

        // a conversation loaded later asks for its own participants
        ChatServer.Conversation withBen = chat.addConversation(3, 1, "yo");
        CompletableFuture<InboxConversation> loaded = new CompletableFuture<>();
        service.loadConversation(withBen.id, callback(loaded));
        loaded.get(10, TimeUnit.SECONDS);
        rig.until(() -> !rig.usersAdded.isEmpty());
        // Recorded as conversation id followed by the participants, users 3 then 1.
        assertEquals(Arrays.asList(withBen.id, 3, 1), rig.usersAdded.get(0));
        ArrayList<InboxUser> ben = profiles("Ben C.");
        // profiles always sets id 2, so the id is changed to 3 to match the participant.
        ben.get(0).setId(3);
        service.addUsersAsync(withBen.id, ben, false);
        InboxUpdateProfileForConversationEvent updated = rig.await(InboxUpdateProfileForConversationEvent.class, InboxServiceTest::ok);
        assertEquals(withBen.id, updated.getConversationId());
        // The profile is also applied to message senders, and the first message was sent by user
        // 3.
        assertEquals("Ben C.", service.getConversation(withBen.id).getMessages().get(0).getSender().getName());
    }

    @Test
    public void teardownDropsTheSignedOutUsersConversations() {
        chat.addConversation(2, 1, "hi");
        InboxService service = rig.startSession();
        rig.await(InboxGetOlderConversationsEvent.class, InboxServiceTest::ok);
        // Waits until the cache holds the listed conversation, so clearCache has something to
        // remove.
        rig.until(() -> !InboxDatabase.getInstance(service).conversationDao().getAll().blockingGet().isEmpty());

        service.clearCache();
        assertTrue(service.getConversations().isEmpty());
        // Read at once without polling, so clearCache empties both the memory list and the Room
        // table before returning.
        assertTrue(InboxDatabase.getInstance(service).conversationDao().getAll().blockingGet().isEmpty());
        service.cancelRequests();
        rig.controller.destroy();
        // Nulled so rig.stop does not destroy the controller a second time.
        rig.controller = null;
    }

    private static ArrayList<InboxUser> profiles(String name) {
        InboxUser user = new InboxUser();
        user.setId(2);
        user.setName(name);
        // The photo URL uses the name's first character.
        user.setPhoto("https://photos.example/" + name.charAt(0) + ".jpg");
        return new ArrayList<>(Arrays.asList(user));
    }

    private File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static ConversationCallback callback(CompletableFuture<InboxConversation> result) {
        return new ConversationCallback() {
            @Override
            public void onSuccess(InboxConversation conversation) {
                result.complete(conversation);
            }

            @Override
            public void onError(Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        };
    }

    private static java.util.List<Integer> ids(java.util.List<InboxConversation> conversations) {
        java.util.List<Integer> ids = new ArrayList<>();
        conversations.forEach(c -> ids.add(c.getId()));
        return ids;
    }
}
