/*
 * A model read from the server's JSON and stored by Room, where annotations map fields to columns
 * and @Ignore fields stay out of the table. Beyond getters and setters, it derives state from the
 * message list and seen times: how many messages from others are newer than a user's seen time,
 * whether the match system line is present, and which message is last. Several methods are aliases
 * of fields, and equality and hash use id alone.
 */
package com.mingle.inbox.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A conversation as the inbox server sends it and as the inbox_conversation table stores it (see
 * InboxDatabase_Impl for the schema). Two conversations are equal when their ids are.
 */
@Entity(tableName = "inbox_conversation")
public class InboxConversation {
    /**
     * The primary key and the only input to equals and hashCode, so conversations still at id 0
     * all compare equal.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String type;
    private String status;
    @ColumnInfo(name = "last_message_created_at")
    private String lastMessageCreatedAt;
    /**
     * Starts empty, but setUsers accepts null and getUsers does not replace it.
     */
    private ArrayList<InboxUser> users = new ArrayList<>();
    /**
     * Starts empty. setMessages may put null here; getMessages turns that back into an empty list,
     * while getNewViewedCount and isMatched treat it as no messages.
     */
    private ArrayList<InboxMessage> messages = new ArrayList<>();
    @ColumnInfo(name = "seen_timestamp")
    @SerializedName("seen_timestamp")
    private ArrayList<InboxSeenTime> seenTimes;
    @ColumnInfo(name = "profile_photo_name")
    private String profilePhotoName;
    @ColumnInfo(name = "allow_inviting")
    private boolean allowInviting;
    @ColumnInfo(name = "new_messages_count")
    @SerializedName("new_messages_count")
    private int newMessageCount;
    @ColumnInfo(name = "left_user_ids")
    private ArrayList<Integer> leftUserIds;
    @ColumnInfo(name = "should_mark_conversation_as_seen")
    private boolean shouldMarkConversationAsSeen;
    @Ignore
    private String createdAt;
    @Ignore
    private int ownerId;
    @Ignore
    private String updatedAt;
    @Ignore
    private boolean unseen;
    /**
     * Also transient, so JSON reading and writing skip it and it exists only in memory.
     */
    @Ignore
    private transient boolean seen;

    /**
     * Messages from the other participants created after the user's own seen time: the ones the
     * user has newly viewed since the last report.
     */
    public int getNewViewedCount(InboxUser user) {
        if (user == null || messages == null) {
            return 0;
        }
        String seenAt = getSeenAt(user);
        int count = 0;
        for (InboxMessage message : messages) {
            // A message counts when its id is not 0, it has a sender other than the user, and
            // there is no seen time or its createdAt sorts after the seen time. Both times are
            // compared as strings, character by character. Example for user 5: a message from 7
            // with id 0 is skipped, one from 7 sorting after seenAt counts, and one from 5 is
            // skipped, giving 1.
            if (message != null && message.getId() != 0 && message.getSender() != null
                    && message.getSender().getId() != user.getId()
                    && (seenAt == null || (message.getCreatedAt() != null && message.getCreatedAt().compareTo(seenAt) > 0))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The seen time of that participant, or null when the server sent none.
     */
    public String getSeenAt(InboxUser user) {
        if (user != null && seenTimes != null) {
            for (InboxSeenTime seenTime : seenTimes) {
                // Null entries are skipped. A user with no entry gives null, which
                // getNewViewedCount treats as nothing seen.
                if (seenTime != null && seenTime.getUserId() == user.getId()) {
                    return seenTime.getSeenAt();
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two copies with different contents but the same id are equal.
        return o instanceof InboxConversation && ((InboxConversation) o).id == id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes.
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastMessageCreatedAt() {
        return lastMessageCreatedAt;
    }

    public void setLastMessageCreatedAt(String lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

    public ArrayList<InboxUser> getUsers() {
        // May return null after setUsers(null), unlike getMessages.
        return users;
    }

    public void setUsers(ArrayList<InboxUser> users) {
        this.users = users;
    }

    @NonNull
    public ArrayList<InboxMessage> getMessages() {
        // Creates and keeps an empty list, so the result is always this object's own list and
        // additions to it stick.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public void setMessages(ArrayList<InboxMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<InboxSeenTime> getSeenTimes() {
        return seenTimes;
    }

    public void setSeenTimes(ArrayList<InboxSeenTime> seenTimes) {
        this.seenTimes = seenTimes;
    }

    public String getProfilePhotoName() {
        return profilePhotoName;
    }

    public void setProfilePhotoName(String profilePhotoName) {
        this.profilePhotoName = profilePhotoName;
    }

    public boolean isAllowInviting() {
        return allowInviting;
    }

    public void setAllowInviting(boolean allowInviting) {
        this.allowInviting = allowInviting;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public ArrayList<Integer> getLeftUserIds() {
        return leftUserIds;
    }

    public void setLeftUserIds(ArrayList<Integer> leftUserIds) {
        this.leftUserIds = leftUserIds;
    }

    public boolean isShouldMarkConversationAsSeen() {
        return shouldMarkConversationAsSeen;
    }

    public void setShouldMarkConversationAsSeen(boolean shouldMarkConversationAsSeen) {
        this.shouldMarkConversationAsSeen = shouldMarkConversationAsSeen;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isUnseen() {
        return unseen;
    }

    public void setUnseen(boolean unseen) {
        this.unseen = unseen;
    }

    /**
     * Set on this device once the user has seen the conversation on screen.
     */
    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    /** The two users matched: the server's system line says so. */
    public boolean isMatched() {
        if (messages != null) {
            for (InboxMessage message : messages) {
                // Only messages without a sender are checked, and the text is compared ignoring
                // case.
                if (message != null && message.getSender() == null
                        && "You two have been matched!".equalsIgnoreCase(message.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The conversation's title: its name. */
    public String getTitle() {
        return getName();
    }

    /** The newest message (the list's last), or null when there is none. */
    public InboxMessage getLastMessage() {
        // Calls getMessages first, so a null list becomes empty and messages is non-null for the
        // get.
        return getMessages().isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getLastMessageTime() {
        return lastMessageCreatedAt;
    }

    public String getAvatarUrl() {
        return profilePhotoName;
    }

    /**
     * The server's new_messages_count, not the local tally from getNewViewedCount.
     */
    public int getUnreadCount() {
        return newMessageCount;
    }

    public ArrayList<InboxUser> getParticipants() {
        return users;
    }
}
