/*
 * Stores the state of one pending file upload as a Room row, with its type, local path, file name,
 * source screen and a list of S3 pre-signed posts. A type converter turns that list into a column
 * Room can store. Room reads and writes the private fields through the getter and setter pairs.
 */
package com.mingle.twine.models;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.mingle.global.model.converters.S3PreSignedPostListConverter;
import com.mingle.global.model.response.S3PreSignedPost;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The primary key joins type and id, so the same id can have one row as a photo and another as a
 * video.
 */
@Entity(tableName = "file_upload", primaryKeys = {"type", "id"})
@TypeConverters(S3PreSignedPostListConverter.class)
public class FileUploadData implements Serializable {
    // The type codes are 0, 1 and 3. Nothing here defines 2.
    public static final int PHOTO_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int VERIFY_PHOTO_TYPE = 3;
    private int type;
    private String localPath;
    private String filename = "";
    private int id;
    private String fromScreen;
    private ArrayList<S3PreSignedPost> s3PreSignedPosts;

    public String getFilename() {
        return filename;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public int getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ArrayList<S3PreSignedPost> getS3PreSignedPosts() {
        return s3PreSignedPosts;
    }

    public int getType() {
        return type;
    }

    public void setFilename(String fileName) {
        filename = fileName;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setS3PreSignedPosts(ArrayList<S3PreSignedPost> s3PreSignedPosts) {
        this.s3PreSignedPosts = s3PreSignedPosts;
    }

    public void setType(int type) {
        this.type = type;
    }
}
