/*
 * Builds one video feed page from the FeedVideo passed in its arguments. When the view is created,
 * Glide loads the large thumbnail and the video path is set on the player. The holding screen
 * calls showPage and pausePage, and both act only while the view exists.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.mingle.twine.binding.LayoutVideoFeedBinding
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FeedVideo
import okhttp3.ResponseBody

/**
 * One page of the video feed: the video's thumbnail and its player. The feed screen starts and
 * pauses it as the page is shown or left.
 */
class VideoFragment : Fragment() {

    companion object {
        /**
         * The get operator lets callers write VideoFragment[video]. The video travels as a
         * Serializable argument, so it survives re-creation of the fragment.
         */
        operator fun get(video: FeedVideo): VideoFragment {
            val fragment = VideoFragment()
            fragment.arguments = Bundle().apply { putSerializable("video", video) }
            return fragment
        }
    }

    /** What a feed page asks of the screen that holds it. */
    interface VideoFeedListener {
        fun onNeedUnlock()
        fun confirmBlockUser()
        fun reportUser(feedUser: FeedUser, reasonText: String?)
        fun showReportFailure(errorBody: ResponseBody?, feedUser: FeedUser)
    }

    private var binding: LayoutVideoFeedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pageBinding = LayoutVideoFeedBinding.inflate(inflater, container, false)
        binding = pageBinding
        // A missing or non-FeedVideo argument gives null, leaving the page without a thumbnail or
        // a video.
        val video = arguments?.getSerializable("video") as? FeedVideo
        video?.large_thumbnail_url?.let { Glide.with(this).load(it).into(pageBinding.imageThumbnail) }
        video?.full_url?.let { pageBinding.videoView.setVideoPath(it) }
        return pageBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped before the binding is dropped, so a page whose view is gone keeps no
        // running player.
        binding?.videoView?.stopPlayback()
        binding = null
    }

    fun showPage() {
        binding?.videoView?.start()
    }

    fun pausePage() {
        binding?.videoView?.pause()
    }
}
