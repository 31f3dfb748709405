/*
 * Plays the video whose uri sits in the fragment's arguments and, on Send, passes the file's name,
 * path and auto-delete flag to the hosting MediaPreviewActivity.
 */
package com.mingle.twine.fragments.conversation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.innovate.ThaiSocial.R
import com.mingle.twine.gallery.ui.MediaPreviewActivity
import java.io.File

/** Plays the picked video; Send hands it back through the preview activity. */
class VideoPreviewFragment : Fragment() {

    companion object {
        fun newInstance(uri: Uri, isAutoDelete: Boolean): VideoPreviewFragment = VideoPreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("uri", uri)
                putBoolean("auto_delete", isAutoDelete)
            }
        }
    }

    private var video: VideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video_review, container, false)
        video = view.findViewById(R.id.previewVideo)
        // Throws unless the fragment came from newInstance, which stores the uri.
        updateUri(requireArguments().getParcelable("uri")!!)
        view.findViewById<View>(R.id.btnSend)?.setOnClickListener {
            // A uri without a path makes the tap do nothing.
            val path = (requireArguments().getParcelable<Uri>("uri"))?.path ?: return@setOnClickListener
            (activity as? MediaPreviewActivity)?.finishWithVideo(File(path).name, path, requireArguments().getBoolean("auto_delete"))
        }
        return view
    }

    fun updateUri(uri: Uri) {
        // Writing the uri back keeps Send in step with the video shown; before onCreateView the
        // video view is null, so only the stored uri changes.
        arguments?.putParcelable("uri", uri)
        video?.setVideoURI(uri)
        video?.start()
    }
}
