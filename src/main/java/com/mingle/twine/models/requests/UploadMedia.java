/*
 * Extends Base's device fields with a file size, file type and name that stay at 0 or null until
 * their setters are called; the constructor needs a Context because Base reads preferences through
 * it.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Upload media request: file size, file type and an optional name.
 */
public class UploadMedia extends Base {

    /**
     * Declared long, so sizes beyond the int range are kept.
     */
    @SerializedName("filesize")
    private long fileSize;
    @SerializedName("filetype")
    private String fileType;
    @SerializedName("name")
    private String name;

    public UploadMedia(Context c) {
        super(c);
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
