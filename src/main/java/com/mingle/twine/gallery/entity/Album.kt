/*
 * Holds one album row of the cursor GalleryPresenter builds, whose columns are the COLUMN_ names
 * here, and turns that row into an Album through fromCursor.
 */
package com.mingle.twine.gallery.entity

import android.content.Context
import android.database.Cursor
import com.innovate.ThaiSocial.R

/** A media bucket of the device: its id, name, cover and number of items. */
class Album(private val id: String, val cover: String?, private val displayName: String?, val count: Long) {

    fun getId(): String = id

    /**
     * The DEFAULT_ID album and any bucket without a name show the tw_album_all string, or an empty
     * string when no context is given.
     */
    fun getDisplayName(context: Context?): String =
        if (id == DEFAULT_ID || displayName.isNullOrEmpty()) context?.getString(R.string.tw_album_all) ?: "" else displayName

    companion object {
        /** The album of every bucket. */
        const val DEFAULT_ID = "-1"
        const val COLUMN_ID = "bucket_id"
        const val COLUMN_NAME = "bucket_display_name"
        const val COLUMN_COVER = "cover"
        const val COLUMN_COUNT = "count"

        @JvmStatic
        fun fromCursor(cursor: Cursor?): Album {
            // A null cursor, or one not on a row, gives an empty DEFAULT_ID album with no cover
            // and a count of 0 instead of throwing.
            if (cursor == null || cursor.isBeforeFirst || cursor.isAfterLast) {
                return Album(DEFAULT_ID, null, null, 0)
            }
            return Album(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT))
            )
        }
    }
}
