/*
 * Serializable base holding the media id, which is zero until setId is called.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * Fields shared by a user's photos and videos.
 */
public class UserMedia implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
