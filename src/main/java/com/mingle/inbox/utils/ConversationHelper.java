/*
 * Static helpers the inbox uses on conversation lists. They sort conversations and messages in
 * place, find a conversation by id or by participant, read unread flags and split a conversation's
 * users into the current user and the others. The lookups walk a copy of the list and return the
 * first match, and findConversationByUser goes through getParticipantIds. parseMessage turns a
 * JSON payload into an InboxMessage with the shared Gson, or gives null when parsing fails.
 */
package com.mingle.inbox.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.net.adapter.InboxUserTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lookups and ordering over conversations: conversations newest first by last-message time,
 * messages oldest first by id with unsent ones (id 0) last.
 */
public final class ConversationHelper {
    /**
     * Built once and shared. JSON keys in snake_case fill camelCase fields, so a key user_id fills
     * userId, and InboxUser values go through InboxUserTypeAdapter.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(InboxUser.class, new InboxUserTypeAdapter())
            .create();

    private ConversationHelper() {
    }

    public static void sortConversations(List<InboxConversation> conversations) {
        if (conversations == null) {
            return;
        }
        // Locks on the list itself, so code that also synchronizes on this list cannot change it
        // during the sort.
        synchronized (conversations) {
            // Sorts by the raw getLastMessageCreatedAt string in descending order. Null
            // conversations and those with no time go last, so times "b", null and "a" end as "b",
            // "a", null.
            Collections.sort(conversations, Comparator.comparing(ConversationHelper::lastMessageTime,
                    Comparator.nullsLast(Comparator.reverseOrder())));
        }
    }

    private static String lastMessageTime(InboxConversation conversation) {
        return conversation == null ? null : conversation.getLastMessageCreatedAt();
    }

    public static void sortMessages(List<InboxMessage> messages) {
        // Unsent messages (id 0) count as Long.MAX_VALUE, so ids 5, 0 and 3 sort to 3, 5, 0. Null
        // entries sort first.
        if (messages != null) {
            Collections.sort(messages, Comparator.nullsFirst(Comparator.comparingLong(
                    message -> message.getId() == 0 ? Long.MAX_VALUE : message.getId())));
        }
    }

    public static boolean isUnread(InboxConversation conversation) {
        // The match ignores case, so "UNREAD" counts; a null status gives false.
        return conversation != null && "unread".equalsIgnoreCase(conversation.getStatus());
    }

    public static boolean hasUnseenMessages(InboxConversation conversation) {
        return conversation != null && (isUnread(conversation) || conversation.isUnseen());
    }

    public static boolean isValid(InboxConversation conversation) {
        // Needs a positive id and at least one user in the list.
        return conversation != null && conversation.getId() > 0 && conversation.getUsers() != null
                && !conversation.getUsers().isEmpty();
    }

    public static InboxConversation findConversation(int conversationId, List<InboxConversation> conversations) {
        if (conversations != null) {
            // Walks a copy of the list, so changes made to the list during the loop don't disturb
            // it. With duplicate ids, the first in list order wins.
            for (InboxConversation conversation : new ArrayList<>(conversations)) {
                if (conversation != null && conversation.getId() == conversationId) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * The conversation that has the given inbox user among its participants.
     */
    public static InboxConversation findConversationByUser(int inboxUserId, List<InboxConversation> conversations) {
        if (conversations != null) {
            for (InboxConversation conversation : new ArrayList<>(conversations)) {
                // contains boxes the int, so the Integer ids compare by value; the first
                // conversation in list order that includes the user wins.
                if (conversation != null && getParticipantIds(conversation).contains(inboxUserId)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * A realtime new-message payload, or null when it is not one.
     */
    public static InboxMessage parseMessage(String json) {
        try {
            return GSON.fromJson(json, InboxMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static InboxUser getOtherUser(InboxConversation conversation, int userId) {
        ArrayList<InboxUser> others = getOtherUsers(conversation, userId);
        // Takes the first non-current user in list order; in a group conversation the others are
        // ignored.
        return others.isEmpty() ? null : others.get(0);
    }

    public static ArrayList<InboxUser> getOtherUsers(InboxConversation conversation, int userId) {
        // Always returns a new, non-null list; null users and every entry with the given id are
        // left out.
        ArrayList<InboxUser> others = new ArrayList<>();
        if (conversation != null && conversation.getUsers() != null) {
            for (InboxUser user : conversation.getUsers()) {
                if (user != null && user.getId() != userId) {
                    others.add(user);
                }
            }
        }
        return others;
    }

    public static InboxUser getCurrentUser(InboxConversation conversation, int userId) {
        if (conversation != null && conversation.getUsers() != null) {
            for (InboxUser user : conversation.getUsers()) {
                if (user != null && user.getId() == userId) {
                    return user;
                }
            }
        }
        return null;
    }

    public static ArrayList<Integer> getParticipantIds(InboxConversation conversation) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (conversation != null && conversation.getUsers() != null) {
            for (InboxUser user : conversation.getUsers()) {
                // Keeps first-seen order and drops repeats, so users with ids 4, 7 and 4 give [4,
                // 7].
                if (user != null && !ids.contains(user.getId())) {
                    ids.add(user.getId());
                }
            }
        }
        return ids;
    }
}
