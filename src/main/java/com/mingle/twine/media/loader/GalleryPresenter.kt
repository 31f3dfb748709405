/*
 * Builds the album list from one query of every matching file on an io thread, grouping the rows
 * by bucket in memory into a MatrixCursor with Album's columns, ready for Album.fromCursor. The
 * result reaches the listener on the main thread, and a failure arrives as a null cursor. attach
 * must run first, else load does nothing; destroy disposes the work, calls onReset and drops the
 * activity and listener.
 */
package com.mingle.twine.media.loader

import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.mingle.twine.gallery.entity.Album
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the device's albums off the main thread: first an "all media" album, then one row per
 * media bucket, each with its newest item as cover and its item count.
 */
class GalleryPresenter {

    interface MediaCursorListener {
        fun onCursorLoaded(cursor: Cursor?)
        fun onReset()
    }

    private var activity: FragmentActivity? = null
    private var listener: MediaCursorListener? = null
    private var disposable: Disposable? = null

    fun attach(activity: FragmentActivity, listener: MediaCursorListener) {
        this.activity = activity
        this.listener = listener
    }

    fun load(enablePhoto: Boolean, enableVideo: Boolean, maxSize: Int) {
        val resolver = activity?.contentResolver ?: return
        // A new load cancels the running one so an older result cannot arrive after it.
        disposable?.dispose()
        disposable = Single.fromCallable<Cursor> {
            val types = mutableListOf<String>()
            if (enablePhoto) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            if (enableVideo) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            val args = (types + (maxSize.toLong() * 1024).toString()).toTypedArray()
            val where = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${types.joinToString(",") { "?" }}) AND ${MediaStore.MediaColumns.SIZE} <= ?"
            val uri = MediaStore.Files.getContentUri("external")
            val albums = MatrixCursor(arrayOf(Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT))
            // LinkedHashMap keeps buckets in first-seen order; as rows come newest first, the
            // first row of each bucket gives its cover and albums are ordered by their newest
            // item.
            val buckets = LinkedHashMap<String, Array<Any?>>()
            var total = 0L
            var firstCover: String? = null
            resolver.query(uri, arrayOf(MediaStore.Files.FileColumns._ID, Album.COLUMN_ID, Album.COLUMN_NAME), where, args,
                "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { c ->
                while (c.moveToNext()) {
                    val cover = "$uri/${c.getLong(0)}"
                    if (firstCover == null) firstCover = cover
                    total++
                    val row = buckets.getOrPut(c.getString(1) ?: "") { arrayOf(c.getString(1), c.getString(2), cover, 0L) }
                    row[3] = (row[3] as Long) + 1
                }
            }
            // The all-media row comes first even with no files, then with a count of 0 and no
            // cover.
            albums.addRow(arrayOf(Album.DEFAULT_ID, null, firstCover, total))
            buckets.values.forEach { albums.addRow(it) }
            albums
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener?.onCursorLoaded(it) }, { listener?.onCursorLoaded(null) })
    }

    fun destroy() {
        disposable?.dispose()
        listener?.onReset()
        listener = null
        activity = null
    }
}
