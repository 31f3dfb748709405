/*
 * Adds what a video feed card needs to the shared user card: a thumbnail, a player view and a play
 * button, all found inside the card the parent inflates.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.google.android.exoplayer2.ui.PlayerView
import com.innovate.ThaiSocial.R

class FeedVideoCardHolder(
  inflater: LayoutInflater,
  parent: ViewGroup,
  @LayoutRes layoutId: Int
) : UserCardHolder(inflater, parent, layoutId) {
  @JvmField val thumbnail = root?.findViewById<ImageView>(R.id.thumbnail)
  @JvmField val videoPlayer = root?.findViewById<PlayerView>(R.id.videoPlayer)
  @JvmField val playButton = root?.findViewById<ImageView>(R.id.imgPlay)
}
