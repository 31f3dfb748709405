/*
 * The image Uri and the auto-delete flag live in the arguments bundle. updateUri replaces the Uri
 * there and reloads the image, and Send reads whichever Uri is current.
 */
package com.mingle.twine.fragments.conversation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.innovate.ThaiSocial.R
import com.mingle.twine.gallery.ui.MediaPreviewActivity
import com.mingle.twine.utils.ImageLoader
import java.io.File

/** Shows the picked photo; Send hands it back through the preview activity. */
class PhotoPreviewFragment : Fragment() {

    companion object {
        fun newInstance(uri: Uri, isAutoDelete: Boolean): PhotoPreviewFragment = PhotoPreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("uri", uri)
                putBoolean("auto_delete", isAutoDelete)
            }
        }
    }

    private var image: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_photo_review, container, false)
        image = view.findViewById(R.id.previewImage)
        // The !! makes a fragment built without newInstance fail here.
        updateUri(requireArguments().getParcelable("uri")!!)
        view.findViewById<View>(R.id.btnSend)?.setOnClickListener {
            // A Uri without a path makes Send do nothing. The file name is the path's last
            // segment, so /files/img_1.jpg sends img_1.jpg, and a host other than
            // MediaPreviewActivity ignores the tap.
            val path = (requireArguments().getParcelable<Uri>("uri"))?.path ?: return@setOnClickListener
            (activity as? MediaPreviewActivity)?.finishWithPhoto(File(path).name, path, requireArguments().getBoolean("auto_delete"))
        }
        return view
    }

    fun updateUri(uri: Uri) {
        arguments?.putParcelable("uri", uri)
        // Before the view exists image is null, so only the stored Uri changes, and onCreateView
        // loads it later.
        image?.let { ImageLoader.with(this).load(uri).into(it) }
    }
}
