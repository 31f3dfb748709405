/*
 * A Facebook album's id and name, read-only once filled.
 */
package com.mingle.twine.utils.facebook.model;

public class Album {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
