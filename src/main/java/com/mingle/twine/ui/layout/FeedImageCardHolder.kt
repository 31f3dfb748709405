/*
 * Adds a square feed image, looked up inside the card view that the parent class inflates, to the
 * shared user card.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.innovate.ThaiSocial.R
import com.mingle.twine.views.customviews.SquareImageView

class FeedImageCardHolder(
  inflater: LayoutInflater,
  parent: ViewGroup,
  @LayoutRes layoutId: Int
) : UserCardHolder(inflater, parent, layoutId) {
  @JvmField val feedImage = root?.findViewById<SquareImageView>(R.id.imgFeed)
}
