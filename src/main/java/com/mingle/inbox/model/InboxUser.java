/*
 * Plain profile data for one conversation participant. InboxUserTypeAdapter maps it to and from
 * the server's JSON, and the two alias getters at the end expose photo and id under other names
 * without storing anything extra.
 */
package com.mingle.inbox.model;

/**
 * A participant of a conversation. {@code id} is the inbox user id, {@code userId} the app's own
 * user id; the profile fields are filled in from the app's user profiles.
 */
public class InboxUser {
    private int id;
    private int userId;
    private String name;
    private String photo;
    /**
     * Stays 0 when the JSON leaves age out or sends null for it, because the adapter skips such
     * keys.
     */
    private int age;
    private String gender;
    private String location;
    /**
     * Read and written as a JSON number under the updated_at key; it is 0 when absent.
     */
    private long updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** The names TwineBaseActivity reads: the photo and the inbox id. */
    public String getAvatarUrl() {
        return getPhoto();
    }

    /**
     * Returns the same value as getId; there is no separate field behind it.
     */
    public int getInboxUserId() {
        return getId();
    }
}
