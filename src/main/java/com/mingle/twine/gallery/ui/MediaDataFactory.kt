/*
 * Each create call returns a new paging source over the external files table. Its first load
 * counts every matching row to give the list its full size, then reads the first page; later loads
 * run the same query again and move the cursor to the wanted start position. The filter is rebuilt
 * from the factory's settings for every query.
 */
package com.mingle.twine.gallery.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.MediaStore
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mingle.twine.gallery.entity.Album
import com.mingle.twine.gallery.entity.Item

/**
 * Pages the photos and videos of one album (or of all albums) out of the media store, newest
 * first, leaving out files over maxSize kilobytes.
 */
class MediaDataFactory(
    private val resolver: ContentResolver,
    private val bucketId: String,
    private val enablePhoto: Boolean,
    private val enableVideo: Boolean,
    private val maxSize: Int
) : DataSource.Factory<Int, Item>() {

    override fun create(): DataSource<Int, Item> = MediaDataSource()

    private inner class MediaDataSource : PositionalDataSource<Item>() {
        private val uri = MediaStore.Files.getContentUri("external")

        // Builds the where clause and its arguments in matching order: type values, then the byte
        // limit, then the bucket. With photos, videos, maxSize 500 and bucket 42 the arguments are
        // 1, 3, 512000 and 42.
        private fun selection(): Pair<String, Array<String>> {
            val types = mutableListOf<String>()
            if (enablePhoto) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            if (enableVideo) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            val args = types.toMutableList()
            var where = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${types.joinToString(",") { "?" }})" +
                    " AND ${MediaStore.MediaColumns.SIZE} <= ?"
            // Kilobytes become bytes; widening to Long first keeps large limits from overflowing
            // Int.
            args.add((maxSize.toLong() * 1024).toString())
            if (bucketId != Album.DEFAULT_ID) {
                where += " AND ${Album.COLUMN_ID} = ?"
                args.add(bucketId)
            }
            return where to args.toTypedArray()
        }

        private fun query(offset: Int, limit: Int): List<Item> {
            val (where, args) = selection()
            val items = ArrayList<Item>()
            resolver.query(uri, arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE),
                where, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { cursor ->
                if (cursor.moveToPosition(offset)) {
                    do {
                        val id = cursor.getLong(0)
                        items.add(Item(id, cursor.getString(1), ContentUris.withAppendedId(uri, id), cursor.getLong(2)))
                    } while (items.size < limit && cursor.moveToNext())
                }
            }
            return items
        }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Item>) {
            val (where, args) = selection()
            // A null cursor counts as 0 rows.
            val total = resolver.query(uri, arrayOf(MediaStore.Files.FileColumns._ID), where, args, null)?.use { it.count } ?: 0
            callback.onResult(query(0, params.requestedLoadSize), 0, total)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Item>) {
            callback.onResult(query(params.startPosition, params.loadSize))
        }
    }
}
