/*
 * Pages through feed videos with one VideoFragment per video on top of FragmentStatePagerAdapter.
 * setVideos replaces the list and notifies the pager. Because getItemPosition returns
 * POSITION_NONE, each notify makes the pager drop and recreate its fragments rather than reuse
 * them. destroyItem also removes the fragment from the manager in its own transaction when the
 * position is still inside the list.
 */
package com.mingle.twine.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mingle.twine.conversation.VideoFragment
import com.mingle.twine.models.FeedVideo

class VideoPagerAdapter(private val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val videos = arrayListOf<FeedVideo>()
    override fun getItem(position: Int): Fragment {
        // An out-of-range position yields an empty VideoFragment instead of throwing; a valid one
        // is built through VideoFragment's get operator with the video.
        return if (position in 0 until videos.size) {
            VideoFragment[videos[position]]
        } else {
            VideoFragment()
        }
    }

    override fun getCount(): Int = videos.size

    /**
     * Lets callers look up the video for a page, with null for any position outside the list.
     */
    fun getVideo(position: Int): FeedVideo? {
        return if (position in 0 until videos.size) {
            videos[position]
        } else {
            null
        }
    }

    fun setVideos(values: List<FeedVideo>?) {
        if (values != null) {
            videos.clear()
            videos.addAll(values)
            notifyDataSetChanged()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        val count = count
        // Only positions still inside the current list get the explicit removal;
        // commitAllowingStateLoss lets it run after state is saved, and the removal may then be
        // missing after a restore.
        if (position >= 0 && count > position) {
            fragmentManager.beginTransaction().remove((obj as Fragment)).commitAllowingStateLoss()
        }
    }

    /**
     * Treats every page as changed so that setVideos never leaves a fragment showing an old video.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

}
