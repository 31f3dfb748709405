/*
 * Serves an in-memory SQLite files table as the media content provider, so gallery code can query
 * the files a test registers. start() builds a new provider with an empty table and keeps it in a
 * static field. add() writes rows straight into that table. Queries only read, and insert, update
 * and delete change nothing, so add() is the only way rows get in.
 */
package com.mingle.twine.profile;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store (authority "media") as a run fills it: one files table that the
 * gallery queries by type, size, bucket and id; add() puts a file in it as the camera app would.
 */
public class MediaStoreRig extends ContentProvider {
    /**
     * The provider made by the latest start(). add() writes to it, so start() must run first.
     */
    private static MediaStoreRig current;
    private SQLiteDatabase db;

    /** A new, empty media store for this test. */
    public static void start() {
        current = Robolectric.buildContentProvider(MediaStoreRig.class).create("media").get();
    }

    public static void add(File file, String mimeType) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Any MIME type that does not start with image/ is stored as video; audio/mpeg, for
        // example, would count as video.
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mimeType.startsWith("image/")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Seconds since the epoch, the unit of the date_added column.
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put("bucket_id", "camera");
        row.put("bucket_display_name", "Camera");
        current.db.insert("files", null, row);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database that lives only in memory, so each start() begins empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " media_type INTEGER, _size INTEGER, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A URI whose last segment is all digits names one row. Its id replaces any selection the
        // caller passed, so a last segment of 7 returns only the row with _id 7.
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            args = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
