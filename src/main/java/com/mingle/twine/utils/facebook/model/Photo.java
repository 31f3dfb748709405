/*
 * A Facebook photo's id and picture, read-only once filled.
 */
package com.mingle.twine.utils.facebook.model;

public class Photo {
    private String id;
    private String picture;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }
}
