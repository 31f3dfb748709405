/*
 * Represents a named, status-bearing label on a profile, plus a local flag that marks whether it
 * has been added. Labels sort by id in descending order. Equality needs the same id, with name and
 * status matching ignoring case.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class Label implements Comparable<Label>, Serializable {
    public static final String STATUS_NEW = "new";
    public static final String LABEL_NONE = "none";
    /**
     * These ids are negative, so they sort after every positive label id.
     */
    public static final int NONE_TAG_ID = -1;
    public static final int ADD_NEW_TAG_LABEL_ID = -11;

    private int id;
    private String name;
    private String status;
    private boolean isAdded;

    public Label(int id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.isAdded = false;
    }

    @Override
    public int compareTo(Label another) {
        // The arguments are reversed, which sorts higher ids first. For example, ids 3 and 7 sort
        // as 7, 3.
        return Integer.compare(another.getId(), id);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Names and statuses match when both are null or equal ignoring case. isAdded is not
        // compared, and hashCode uses the id only.
        if (obj instanceof Label) {
            Label other = (Label) obj;
            return this.id == other.id
                    && (this.name == null && other.name == null
                        || this.name != null && this.name.equalsIgnoreCase(other.name))
                    && (this.status == null && other.status == null
                        || this.status != null && this.status.equalsIgnoreCase(other.status));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Labels that are equal always share an id, so hashing on the id alone keeps hashCode
        // consistent with equals.
        return id;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }
}
