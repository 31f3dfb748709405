// Stand-in for the inbox (chat) server behind RetrofitConnector.InboxApi (used by tests and the
// start): users, one-to-one conversations and their messages in memory; send (with pre-signed S3
// posts for media, uploaded to the S3 stand-in), broadcast, delete, leave, block and unblock,
// can-send rules, seen, read, viewed counts, flash-message seen and unread counts. Realtime events
// (new message, seen, message deleted) go out through the Pusher stand-in on the channel
// "inbox_user_<inbox user id>". Given the REST stand-in's UserStore (members()), it knows each
// member by their inbox user id as well as the users a test adds, and on each new match there it
// sends the pair's conversation (made if new) the match message, a message without a sender.
package stubs.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.pusher.PusherServer;
import stubs.rest.UserStore;

public class ChatServer {
    public static final String CHANNEL_PREFIX = "inbox_user_";
    private static final String MATCH_MESSAGE = "You two have been matched!";
    static final int CONVERSATION_PAGE = 10;
    static final int MESSAGE_PAGE = 20;

    public static class User {
        public final int id;
        public final int userId;
        public final String name;
        public final Set<Integer> blocked = new HashSet<>();

        User(int id, int userId, String name) {
            this.id = id;
            this.userId = userId;
            this.name = name;
        }
    }

    public static class Message {
        public final long id;
        public final int conversationId;
        public final Integer senderId;
        public final String type;
        public final String createdAt;
        public String content;
        public int flashDuration;
        public JsonElement giphy;
        public final Map<String, String> mediaKeys = new LinkedHashMap<>();
        public boolean deleted;
        public boolean broadcast;
        /** The file size the app declared for a media message. */
        public long declaredSize;
        public final Set<Integer> seenBy = new HashSet<>();

        Message(long id, int conversationId, Integer senderId, String type, String createdAt) {
            this.id = id;
            this.conversationId = conversationId;
            this.senderId = senderId;
            this.type = type;
            this.createdAt = createdAt;
        }
    }

    public static class Conversation {
        public final int id;
        public final List<Integer> users;
        public final List<Message> messages = new ArrayList<>();
        public final Map<Integer, String> status = new HashMap<>();
        public final Map<Integer, String> seenAt = new HashMap<>();
        public final Map<Integer, Long> deletedUpTo = new HashMap<>();
        public final Map<Integer, Integer> viewedCount = new HashMap<>();
        public final Set<Integer> left = new HashSet<>();

        Conversation(int id, List<Integer> users) {
            this.id = id;
            this.users = users;
        }

        Message last() {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (!messages.get(i).deleted) {
                    return messages.get(i);
                }
            }
            return null;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final String s3Url;
    private PusherServer realtime;
    private UserStore members;
    public final Map<Integer, User> users = new HashMap<>();
    public final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    public final Map<Long, Message> messages = new HashMap<>();
    private int nextConversationId = 100;
    private long nextMessageId = 1000;
    private long clock = System.currentTimeMillis() / 1000 * 1000;

    /** s3Url: the base address of the S3 stand-in that media posts are signed for. */
    public ChatServer(String s3Url) {
        this.s3Url = s3Url;
    }

    public ChatServer realtime(PusherServer realtime) {
        this.realtime = realtime;
        return this;
    }

    /** The REST stand-in's members, known here by their inbox user ids. */
    public ChatServer members(UserStore members) {
        this.members = members;
        members.onMatch = (liker, liked) -> matched(liker.inboxUserId, liked.inboxUserId);
        return this;
    }

    /** Whether the inbox user is known: added by hand, or a member of the REST stand-in. */
    private boolean known(int inboxUserId) {
        UserStore.Account member = users.containsKey(inboxUserId) || members == null ? null : members.byInboxId(inboxUserId);
        if (member != null) {
            addUser(member.inboxUserId, member.id, member.name);
        }
        return users.containsKey(inboxUserId);
    }

    public ChatServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (ChatServer.this) {
                    try {
                        return ChatServer.this.dispatch(request);
                    } catch (RuntimeException e) {
                        return error(400, "bad_request", String.valueOf(e));
                    }
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** The base address to give the app in place of ApiConstants.INBOX_BASE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public synchronized User addUser(int inboxUserId, int userId, String name) {
        User user = new User(inboxUserId, userId, name);
        users.put(inboxUserId, user);
        return user;
    }

    /** A conversation between the users, with one text message from each in turn. */
    public synchronized Conversation addConversation(int firstUser, int secondUser, String... texts) {
        Conversation conversation = newConversation(firstUser, secondUser);
        for (int i = 0; i < texts.length; i++) {
            int sender = i % 2 == 0 ? firstUser : secondUser;
            Message message = addMessage(conversation, sender, "text");
            message.content = texts[i];
        }
        return conversation;
    }

    /** A message from the sender, stored and pushed to the other participants at once. */
    public synchronized Message postText(int conversationId, int sender, String text) {
        Conversation conversation = conversations.get(conversationId);
        Message message = addMessage(conversation, sender, "text");
        message.content = text;
        broadcast(message);
        return message;
    }

    /** A new match: the pair's conversation (made if new) gets the message without a sender, pushed to both. */
    private synchronized void matched(int firstUser, int secondUser) {
        Conversation conversation = between(firstUser, secondUser);
        if (conversation == null) {
            conversation = newConversation(firstUser, secondUser);
        }
        Message message = addMessage(conversation, null, "text");
        message.content = MATCH_MESSAGE;
        broadcast(message);
    }

    public synchronized Message deleteByOther(long messageId) {
        Message message = messages.get(messageId);
        deleteMessage(message);
        return message;
    }

    /** The user saw the conversation now; the others are told. */
    public synchronized String seeByOther(int conversationId, int userId) {
        return markSeen(conversations.get(conversationId), userId);
    }

    public synchronized int unreadCount(int userId) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (visible(conversation, userId) && "unread".equals(conversation.status.get(userId))) {
                count++;
            }
        }
        return count;
    }

    public synchronized boolean isBlocked(int userId, int targetId) {
        return users.get(userId).blocked.contains(targetId);
    }

    private Conversation newConversation(int firstUser, int secondUser) {
        known(firstUser);
        known(secondUser);
        Conversation conversation = new Conversation(nextConversationId++, new ArrayList<>(List.of(firstUser, secondUser)));
        for (int user : conversation.users) {
            conversation.status.put(user, "read");
        }
        conversations.put(conversation.id, conversation);
        return conversation;
    }

    private Message addMessage(Conversation conversation, Integer sender, String type) {
        Message message = new Message(nextMessageId++, conversation.id, sender, type, now());
        conversation.messages.add(message);
        messages.put(message.id, message);
        for (int user : conversation.users) {
            if (sender != null && user == sender) {
                conversation.seenAt.put(user, message.createdAt);
            } else if (!conversation.left.contains(user)) {
                conversation.status.put(user, "unread");
            }
        }
        return message;
    }

    private String now() {
        clock = Math.max(clock + 1000, System.currentTimeMillis() / 1000 * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(clock));
    }

    private static final Pattern ID = Pattern.compile("/(\\d+)(/|$)");

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        JsonObject body = request.getBodySize() > 0 && "application/json".equals(contentType(request))
                ? JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject() : new JsonObject();
        int me = param(url, body, "user_id");
        if (!known(me)) {
            return error(401, "account_is_not_found", "Unknown inbox user");
        }
        Matcher matcher = ID.matcher(path);
        long id = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;

        if ("POST".equals(method) && path.equals("/v4/messages")) {
            return send(me, body, url);
        } else if ("GET".equals(method) && path.equals("/v3/new_conversations")) {
            return newConversations(me, longParam(url, body, "latest_message_id"));
        } else if ("GET".equals(method) && path.equals("/v3/conversations")) {
            return olderConversations(me, url.queryParameter("last_message_created_at"));
        } else if ("GET".equals(method) && path.equals("/v3/messages")) {
            return messagesPage(me, param(url, body, "conversation_id"), longParam(url, body, "last_message_id"));
        } else if (path.matches("/v3/users/\\d+/number_of_unread")) {
            JsonObject json = new JsonObject();
            json.addProperty("unread_count", unreadCount((int) id));
            return ok(json);
        } else if (path.matches("/v3/users/\\d+/can_send_message")) {
            return canSend((int) id, param(url, body, "receiver_id"));
        } else if (path.matches("/v3/public_users/\\d+/conversation")) {
            Conversation conversation = between(me, (int) id);
            return conversation == null ? error(404, "not_found", "No conversation") : ok(toJson(conversation, me));
        } else if (path.matches("/v3/public_users/\\d+/block_user")) {
            return block(me, (int) id, true);
        } else if (path.matches("/v3/public_users/\\d+/unblock_user")) {
            return block(me, (int) id, false);
        } else if (path.startsWith("/v3/messages/")) {
            return onMessage(me, messages.get(id), method, path);
        } else if (path.startsWith("/v3/conversations/")) {
            return onConversation(me, conversations.get((int) id), method, path, url);
        }
        return error(404, "not_found", path);
    }

    private MockResponse onConversation(int me, Conversation conversation, String method, String path, HttpUrl url) {
        if (conversation == null || !conversation.users.contains(me)) {
            return error(404, "not_found", "No such conversation");
        }
        if ("GET".equals(method)) {
            return ok(toJson(conversation, me));
        } else if ("DELETE".equals(method)) {
            String last = url.queryParameter("last_deleted_message_id");
            conversation.deletedUpTo.put(me, last == null ? Long.MAX_VALUE : Long.parseLong(last));
            conversation.status.put(me, "read");
            return noContent();
        } else if (path.endsWith("/mark_as_read")) {
            conversation.status.put(me, "read");
            return noContent();
        } else if (path.endsWith("/mark_as_seen")) {
            markSeen(conversation, me);
            return noContent();
        } else if (path.endsWith("/update_viewed_count")) {
            String count = url.queryParameter("new_viewed_count");
            conversation.viewedCount.merge(me, count == null ? 0 : Integer.parseInt(count), Integer::sum);
            conversation.seenAt.put(me, now());
            return noContent();
        } else if (path.endsWith("/leave")) {
            if (conversation.left.contains(me)) {
                return error(422, "already_left", "You already left this conversation");
            }
            conversation.left.add(me);
            conversation.status.put(me, "left");
            Message notice = addMessage(conversation, null, "text");
            notice.content = users.get(me).name + " JUST_LEFT_CONVERSATION";
            broadcast(notice);
            return noContent();
        }
        return error(404, "not_found", path);
    }

    private MockResponse onMessage(int me, Message message, String method, String path) {
        if (message == null || message.deleted || !conversations.get(message.conversationId).users.contains(me)) {
            return error(404, "not_found", "No such message");
        }
        if ("DELETE".equals(method)) {
            if (message.senderId == null || message.senderId != me) {
                return error(403, "forbidden", "Only the sender can delete a message");
            }
            deleteMessage(message);
            return noContent();
        } else if (path.endsWith("/broadcast")) {
            if (message.senderId == null || message.senderId != me) {
                return error(403, "forbidden", "Only the sender can broadcast a message");
            }
            broadcast(message);
            return noContent();
        } else if (path.endsWith("/seen")) {
            if (message.senderId != null && message.senderId == me) {
                return error(422, "own_message", "The sender cannot mark an own message seen");
            }
            message.seenBy.add(me);
            return noContent();
        }
        return error(404, "not_found", path);
    }

    private MockResponse send(int me, JsonObject body, HttpUrl url) {
        String type = body.get("message_type").getAsString();
        int conversationId = body.has("conversation_id") ? body.get("conversation_id").getAsInt() : 0;
        Conversation conversation;
        if (conversationId > 0) {
            conversation = conversations.get(conversationId);
            if (conversation == null || !conversation.users.contains(me)) {
                return error(404, "not_found", "No such conversation");
            }
        } else {
            int target = 0;
            for (JsonElement user : body.getAsJsonArray("user_ids")) {
                if (user.getAsInt() != me) {
                    target = user.getAsInt();
                }
            }
            if (!known(target)) {
                return error(404, "account_is_not_found", "No such user");
            }
            conversation = between(me, target);
            if (conversation == null) {
                conversation = newConversation(me, target);
            }
        }
        List<String> refusals = refusals(me, other(conversation, me), conversation);
        if (!refusals.isEmpty()) {
            return error(403, refusals.get(0), "You cannot send messages to this user");
        }
        Message message = addMessage(conversation, me, type);
        message.content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : null;
        message.flashDuration = body.has("flash_duration") ? body.get("flash_duration").getAsInt() : 0;
        message.giphy = body.get("giphy_content");
        message.declaredSize = longParam(url, new JsonObject(), "filesize");
        JsonArray posts = new JsonArray();
        if ("photos".equals(type)) {
            posts.add(presign(message, "photo", "image/jpeg", "jpg"));
        } else if ("video".equals(type)) {
            posts.add(presign(message, "thumbnail", "image/jpeg", "jpg"));
            posts.add(presign(message, "video", "video/mp4", "mp4"));
        } else if ("audio".equals(type)) {
            posts.add(presign(message, "audio", "audio/m4a", "m4a"));
        }
        JsonObject json = new JsonObject();
        json.add("message", toJson(message));
        if (posts.size() > 0) {
            json.add("presigned_post", posts);
        }
        return ok(json).setResponseCode(201);
    }

    private JsonObject presign(Message message, String part, String contentType, String extension) {
        String key = "inbox/" + message.conversationId + "/" + message.id + "/" + part + "-" + UUID.randomUUID() + "." + extension;
        message.mediaKeys.put(part, key);
        JsonObject fields = new JsonObject();
        fields.addProperty("key", key);
        fields.addProperty("Content-Type", contentType);
        fields.addProperty("success_action_status", "201");
        fields.addProperty("acl", "public-read");
        // This is a random token, not the base64-encoded JSON policy document that an S3 POST
        // upload carries.
        fields.addProperty("policy", UUID.randomUUID().toString());
        // An S3 credential is an access key id followed by a date, region, service and
        // aws4_request scope, but this one only names the message.
        fields.addProperty("x-amz-credential", "stand-in/" + message.id);
        fields.addProperty("x-amz-algorithm", "AWS4-HMAC-SHA256");
        fields.addProperty("x-amz-date", now().replaceAll("[-:]", ""));
        // This is a hash of the key, not an HMAC-SHA256 signature over the policy as the named
        // algorithm would give.
        fields.addProperty("x-amz-signature", Integer.toHexString(key.hashCode()));
        JsonObject post = new JsonObject();
        post.addProperty("url", s3Url);
        post.add("fields", fields);
        return post;
    }

    private MockResponse canSend(int me, int receiver) {
        if (!known(receiver)) {
            return error(404, "account_is_not_found", "No such user");
        }
        List<String> refusals = refusals(me, receiver, between(me, receiver));
        JsonObject json = new JsonObject();
        json.addProperty("permit", refusals.isEmpty());
        JsonArray reasons = new JsonArray();
        refusals.forEach(reasons::add);
        json.add("reasons", reasons);
        return ok(json);
    }

    /** Why the user may not write to the other: a block either way, or a conversation left. */
    private List<String> refusals(int me, int other, Conversation conversation) {
        List<String> reasons = new ArrayList<>();
        if (users.get(me).blocked.contains(other)) {
            reasons.add("you_blocked_user");
        }
        if (users.containsKey(other) && users.get(other).blocked.contains(me)) {
            reasons.add("blocked_by_user");
        }
        if (conversation != null && (conversation.left.contains(me) || conversation.left.contains(other))) {
            reasons.add("conversation_left");
        }
        return reasons;
    }

    private MockResponse block(int me, int target, boolean block) {
        if (!known(target) || target == me) {
            return error(404, "account_is_not_found", "No such user");
        }
        Set<Integer> blocked = users.get(me).blocked;
        if (block == blocked.contains(target)) {
            return error(422, block ? "already_blocked" : "not_blocked", "Nothing to change");
        }
        if (block) {
            blocked.add(target);
        } else {
            blocked.remove(target);
        }
        Conversation conversation = between(me, target);
        if (conversation == null) {
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            return ok(none);
        }
        return ok(toJson(conversation, me));
    }

    private MockResponse newConversations(int me, long latestMessageId) {
        JsonArray list = new JsonArray();
        for (Conversation conversation : sorted(me)) {
            Message last = conversation.last();
            if (last != null && last.id > latestMessageId) {
                list.add(toJson(conversation, me));
            }
        }
        return ok(list);
    }

    private MockResponse olderConversations(int me, String lastMessageCreatedAt) {
        JsonArray list = new JsonArray();
        for (Conversation conversation : sorted(me)) {
            String time = conversation.last() == null ? "" : conversation.last().createdAt;
            if ((lastMessageCreatedAt == null || time.compareTo(lastMessageCreatedAt) < 0) && list.size() < CONVERSATION_PAGE) {
                list.add(toJson(conversation, me));
            }
        }
        return ok(list);
    }

    private MockResponse messagesPage(int me, int conversationId, long lastMessageId) {
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null || !conversation.users.contains(me)) {
            return error(404, "not_found", "No such conversation");
        }
        List<Message> page = visibleMessages(conversation, me, lastMessageId > 0 ? lastMessageId : Long.MAX_VALUE);
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        // newest first, so the page's last message is the cursor for the next older page
        for (int i = page.size() - 1; i >= 0; i--) {
            list.add(toJson(page.get(i)));
        }
        json.add("messages", list);
        json.add("seen_timestamp", seenTimes(conversation));
        return ok(json);
    }

    /** The newest MESSAGE_PAGE messages older than the cursor that the user has not deleted, oldest first. */
    private List<Message> visibleMessages(Conversation conversation, int me, long before) {
        long deleted = conversation.deletedUpTo.getOrDefault(me, 0L);
        List<Message> list = new ArrayList<>();
        for (Message message : conversation.messages) {
            if (!message.deleted && message.id > deleted && message.id < before) {
                list.add(message);
            }
        }
        return list.subList(Math.max(0, list.size() - MESSAGE_PAGE), list.size());
    }

    private List<Conversation> sorted(int me) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (visible(conversation, me)) {
                list.add(conversation);
            }
        }
        list.sort((a, b) -> b.last().createdAt.compareTo(a.last().createdAt));
        return list;
    }

    /** Listed for the user: a participant who has not left it, blocked nobody in it and has messages not deleted. */
    private boolean visible(Conversation conversation, int me) {
        Message last = conversation.last();
        return conversation.users.contains(me) && last != null && !conversation.left.contains(me)
                && last.id > conversation.deletedUpTo.getOrDefault(me, 0L)
                && !users.get(me).blocked.contains(other(conversation, me));
    }

    /** The pair's conversation; one that either of them left is no longer theirs, so the next message starts a new one. */
    private Conversation between(int me, int other) {
        for (Conversation conversation : conversations.values()) {
            if (conversation.users.contains(me) && conversation.users.contains(other) && conversation.left.isEmpty()) {
                return conversation;
            }
        }
        return null;
    }

    private static int other(Conversation conversation, int me) {
        for (int user : conversation.users) {
            if (user != me) {
                return user;
            }
        }
        return 0;
    }

    private String markSeen(Conversation conversation, int userId) {
        String seenAt = now();
        conversation.seenAt.put(userId, seenAt);
        JsonObject event = new JsonObject();
        event.addProperty("conversation_id", conversation.id);
        event.addProperty("user_id", userId);
        event.addProperty("seen_at", seenAt);
        push(conversation, userId, "seen", event);
        return seenAt;
    }

    private void deleteMessage(Message message) {
        message.deleted = true;
        JsonObject event = new JsonObject();
        event.addProperty("conversation_id", message.conversationId);
        event.addProperty("id", message.id);
        push(conversations.get(message.conversationId), message.senderId, "message_deleted", event);
    }

    private void broadcast(Message message) {
        message.broadcast = true;
        push(conversations.get(message.conversationId), message.senderId, "new_message", toJson(message));
    }

    private void push(Conversation conversation, Integer from, String event, JsonObject data) {
        if (realtime == null) {
            return;
        }
        for (int user : conversation.users) {
            if ((from == null || user != from) && !conversation.left.contains(user)) {
                realtime.trigger(CHANNEL_PREFIX + user, event, data.toString());
            }
        }
    }

    private JsonObject toJson(Conversation conversation, int me) {
        JsonObject json = new JsonObject();
        json.addProperty("id", conversation.id);
        json.addProperty("type", "one_to_one");
        json.addProperty("status", conversation.status.get(me));
        Message last = conversation.last();
        json.addProperty("last_message_created_at", last == null ? null : last.createdAt);
        JsonArray participants = new JsonArray();
        for (int id : conversation.users) {
            participants.add(toJson(users.get(id)));
        }
        json.add("users", participants);
        JsonArray list = new JsonArray();
        visibleMessages(conversation, me, Long.MAX_VALUE).forEach(message -> list.add(toJson(message)));
        json.add("messages", list);
        json.add("seen_timestamp", seenTimes(conversation));
        int unseen = 0;
        String mySeenAt = conversation.seenAt.getOrDefault(me, "");
        for (Message message : conversation.messages) {
            if (!message.deleted && message.senderId != null && message.senderId != me && message.createdAt.compareTo(mySeenAt) > 0) {
                unseen++;
            }
        }
        json.addProperty("new_messages_count", unseen);
        json.addProperty("unseen", unseen > 0);
        JsonArray left = new JsonArray();
        conversation.left.forEach(left::add);
        json.add("left_user_ids", left);
        return json;
    }

    private JsonArray seenTimes(Conversation conversation) {
        JsonArray list = new JsonArray();
        conversation.seenAt.forEach((user, time) -> {
            JsonObject seen = new JsonObject();
            seen.addProperty("user_id", user);
            seen.addProperty("seen_at", time);
            list.add(seen);
        });
        return list;
    }

    private JsonObject toJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("user_id", user.userId);
        json.addProperty("name", user.name);
        return json;
    }

    private JsonObject toJson(Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("conversation_id", message.conversationId);
        json.add("sender", message.senderId == null ? null : toJson(users.get(message.senderId)));
        json.addProperty("message_type", message.type);
        json.addProperty("content", message.content);
        json.addProperty("flash_duration", message.flashDuration);
        json.addProperty("created_at", message.createdAt);
        json.addProperty("status", 1);
        if (message.giphy != null) {
            json.add("giphy_content", message.giphy);
        }
        JsonArray recipients = new JsonArray();
        for (int user : conversations.get(message.conversationId).users) {
            if (message.senderId == null || user != message.senderId) {
                recipients.add(user);
            }
        }
        json.add("recipient_ids", recipients);
        for (Map.Entry<String, String> media : message.mediaKeys.entrySet()) {
            JsonObject file = new JsonObject();
            file.addProperty("url", s3Url + media.getValue());
            String part = media.getKey();
            if (part.equals("thumbnail")) {
                continue;
            }
            if (part.equals("video") && message.mediaKeys.containsKey("thumbnail")) {
                file.addProperty("thumbnail_url", s3Url + message.mediaKeys.get("thumbnail"));
            }
            json.add(part, file);
        }
        return json;
    }

    private static int param(HttpUrl url, JsonObject body, String name) {
        return (int) longParam(url, body, name);
    }

    private static long longParam(HttpUrl url, JsonObject body, String name) {
        String value = url.queryParameter(name);
        if (value == null && body.has(name) && !body.get(name).isJsonNull()) {
            value = body.get(name).getAsString();
        }
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String contentType(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        return type == null ? null : type.split(";")[0].trim();
    }

    private static MockResponse ok(JsonElement json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private static MockResponse error(int code, String type, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error_type", type);
        json.addProperty("error", message);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json.toString());
    }
}
