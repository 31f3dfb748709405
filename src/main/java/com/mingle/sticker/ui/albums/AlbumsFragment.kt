/*
 * Shows albums from a Cursor in a list and reports taps to a callback. The AlbumAdapter is built
 * with the fragment, not with its view, so setListener and swapCursor only touch a field and the
 * adapter. onViewCreated then attaches that adapter to the recycler with a
 * TwineLinearLayoutManager.
 */
package com.mingle.sticker.ui.albums

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.sticker.ui.albums.adapter.AlbumAdapter
import com.mingle.twine.gallery.entity.Album
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager

class AlbumsFragment : Fragment() {

    /**
     * Reads listener at tap time, so a later setListener still takes effect, and taps made while
     * it is null are dropped.
     */
    private val adapter = AlbumAdapter { album, position ->
        listener?.invoke(album, position)
    }
    private lateinit var albumRecycler: RecyclerView
    private var listener: ((Album, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_albums, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        albumRecycler = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        albumRecycler.layoutManager = TwineLinearLayoutManager(albumRecycler.context)
        albumRecycler.adapter = adapter
    }

    fun setListener(listener: (Album, Int) -> Unit) {
        this.listener = listener
    }

    fun swapCursor(cursor: Cursor) {
        adapter.swapCursor(cursor)
    }

}
