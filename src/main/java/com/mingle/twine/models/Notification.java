/*
 * Stores one in-app notification as a Room table row, with the typed info object written and read
 * through NotificationInfoConverter. Each info subclass fixes its type string in its own
 * constructor ("hi", "matched", "inbox_message_created", "who_viewed_me", "who_liked_me"), so code
 * that builds an info never sets the tag by hand. getText and getTime are aliases of message and
 * createdAt. Several info getters are likewise aliases over one field, so different callers read
 * the same data under different names.
 */
package com.mingle.twine.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.mingle.twine.models.converters.NotificationInfoConverter;

/**
 * A row of the in-app notification list. The info object says what happened; its "type" field
 * picks the concrete class when the row is read back.
 */
@Entity(tableName = "notification")
@TypeConverters(NotificationInfoConverter.class)
public class Notification {
    /**
     * Boxed Long so a new row can leave it null and Room generates the key on insert; an id that
     * is already set is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private long createdAt;
    private long updatedAt;
    private int targetUserId;
    private int conversationId;
    private String message;
    private boolean read;
    /**
     * Declared as the base type, so it may hold any subclass. Check getType before casting to
     * reach subclass fields.
     */
    private NotificationInfo info;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The row's text as the list shows it. */
    public String getText() {
        return message;
    }

    /** When it happened, in epoch milliseconds. */
    public long getTime() {
        return createdAt;
    }

    public NotificationInfo getInfo() {
        return info;
    }

    public void setInfo(NotificationInfo info) {
        this.info = info;
    }

    /**
     * Narrower setter that accepts only a MatchedInfo but writes the same field as setInfo, so
     * whichever of the two is called last wins.
     */
    public void setMatchedInfo(MatchedInfo info) {
        this.info = info;
    }

    /**
     * Base of the info payloads. The only shared state is the type tag, which is set once through
     * the constructor and has no setter.
     */
    public static class NotificationInfo {
        private String type;

        public NotificationInfo(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Info for a received hi. avatarUrl has no constructor argument or setter, so an info built
     * through this constructor keeps it null.
     */
    public static class HiInfo extends NotificationInfo {
        private int userId;
        private String avatarUrl;

        public HiInfo(int userId) {
            super("hi");
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * Info for a match. getMatchedUserId and getUserId both return the one userId, and getImageUrl
     * returns the same field as getPhotoUrl.
     */
    public static class MatchedInfo extends NotificationInfo {
        private int userId;
        private String photoUrl;
        private String name;
        private int age;
        private String location;

        public MatchedInfo(int userId, String photoUrl, String name, int age, String location) {
            super("matched");
            this.userId = userId;
            this.photoUrl = photoUrl;
            this.name = name;
            this.age = age;
            this.location = location;
        }

        /** The user matched with (the info holds that one user). */
        public int getMatchedUserId() {
            return userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getImageUrl() {
            return photoUrl;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }

        public String getLocation() {
            return location;
        }
    }

    /**
     * Info for a new inbox message. getImageUrl repeats getAvatarUrl and getSenderName repeats
     * getName. Its conversationId is separate from the row's own conversationId, and nothing here
     * keeps the two equal.
     */
    public static class ReceivedMessageInfo extends NotificationInfo {
        private int conversationId;
        private int userId;
        private int inboxUserId;
        private String name;
        private String message;
        private String avatarUrl;

        public ReceivedMessageInfo(int conversationId, int userId, int inboxUserId, String name,
                                   String message, String avatarUrl) {
            super("inbox_message_created");
            this.conversationId = conversationId;
            this.userId = userId;
            this.inboxUserId = inboxUserId;
            this.name = name;
            this.message = message;
            this.avatarUrl = avatarUrl;
        }

        public int getConversationId() {
            return conversationId;
        }

        public int getUserId() {
            return userId;
        }

        public int getInboxUserId() {
            return inboxUserId;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getImageUrl() {
            return avatarUrl;
        }

        public String getSenderName() {
            return name;
        }
    }

    /**
     * count is the only state. getCount and getNames both return it, so a count of 3 reads as 3
     * from either getter.
     */
    public static class WhoViewedMeInfo extends NotificationInfo {
        private int count;

        public WhoViewedMeInfo(int count) {
            super("who_viewed_me");
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        /** The people counted, as the list names them: their number. */
        public int getNames() {
            return count;
        }
    }

    /**
     * Same shape as WhoViewedMeInfo: a single count, returned by both getCount and getNames.
     */
    public static class WhoLikedMeInfo extends NotificationInfo {
        private int count;

        public WhoLikedMeInfo(int count) {
            super("who_liked_me");
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        /** The people counted, as the list names them: their number. */
        public int getNames() {
            return count;
        }
    }
}
