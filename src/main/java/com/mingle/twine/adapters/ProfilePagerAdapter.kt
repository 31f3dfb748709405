/*
 * Feeds a ViewPager one fragment per user photo. Each fragment loads the URL that
 * UserPhoto.largeProfileUrlOrEmpty gives into a centre-cropped image. The URL travels in the
 * fragment's arguments, so a page rebuilt from saved state still knows what to load, and only the
 * visible page is resumed.
 */
package com.mingle.twine.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mingle.twine.models.UserPhoto
import com.mingle.twine.utils.ImageLoader

/**
 * Pages of a profile's photo pager, one page per photo. highlight is the index of a page the
 * caller marks, -1 for none.
 */
class ProfilePagerAdapter(fm: FragmentManager, private val photos: List<UserPhoto>?, val highlight: Int) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A null photo list gives zero pages, so getItem is never asked for an index into it.
     */
    override fun getCount(): Int = photos?.size ?: 0

    override fun getItem(position: Int): Fragment = PhotoPage.newInstance(UserPhoto.largeProfileUrlOrEmpty(photos!![position]))

    /** One photo, filling the page; a tap on it clicks the pager. */
    class PhotoPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val image = ImageView(inflater.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // requireArguments throws if the page was created without newInstance.
            ImageLoader.with(this).load(requireArguments().getString("url")).into(image)
            // The pager keeps touches for paging, so a tap on the page is the pager's click.
            image.setOnClickListener { container?.performClick() }
            return image
        }

        companion object {
            fun newInstance(url: String) = PhotoPage().apply { arguments = Bundle().apply { putString("url", url) } }
        }
    }
}
