package com.mingle.twine.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A "hi" (charm) another user sent; the cached row keeps the sender's name, photo and the notes.
 */
@Entity(tableName = "charm")
public class Charm {
    @PrimaryKey
    @NonNull
    private Integer id = 0;
    private String name;
    private String profile_photo_url;
    private String notes;

    @NonNull
    public Integer getId() {
        return id;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_photo_url() {
        return profile_photo_url;
    }

    public void setProfile_photo_url(String profile_photo_url) {
        this.profile_photo_url = profile_photo_url;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
