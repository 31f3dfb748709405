/*
 * Inflates a user card and looks up the views shared by card variants, such as name, location,
 * action buttons, animation hosts and badges, and subclasses add their own lookups on the same
 * root. Most lookups may yield null, so one holder can serve layouts that omit some views.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.innovate.ThaiSocial.R

open class UserCardHolder(inflater: LayoutInflater, parent: ViewGroup, @LayoutRes layoutId: Int) {
  /**
   * Passing parent with attachToRoot false lets the parent supply layout parameters, while adding
   * the card to a container is left to the caller.
   */
  @JvmField val root = inflater.inflate(layoutId, parent, false)
  @JvmField val name = root.findViewById<TextView>(R.id.tvName)
  @JvmField val location = root.findViewById<TextView>(R.id.tvLocation)
  @JvmField val likeButton = root.findViewById<ImageView>(R.id.imgLike)
  @JvmField val sayHiButton = root.findViewById<ImageView>(R.id.imgSayHi)
  @JvmField val messageButton = root.findViewById<ImageView>(R.id.imgMessage)
  @JvmField val hiAnimationParent = root.findViewById<View>(R.id.hi_animation_parent)
  @JvmField val matchedAnimationParent = root.findViewById<View>(R.id.matched_animation_parent)
  @JvmField val onlineView = root.findViewById<View>(R.id.online_view)
  @JvmField val hiAnimation: LottieAnimationView? =
    root.findViewById(R.id.lottieHiAnimation)
  @JvmField val meetScore = root.findViewById<TextView>(R.id.tvMeetScore)
  @JvmField val verifiedBadge = root.findViewById<ImageView>(R.id.imgVerified)
  @JvmField val feedBottomLayout = root.findViewById<ConstraintLayout>(R.id.layoutFeedBottom)
  /**
   * These three use `!!`, so every layout given to this holder must contain them or construction
   * throws.
   */
  @JvmField val peopleILikeLayout: CardView = root.findViewById<CardView>(R.id.layoutPeopleILike)!!
  @JvmField val statusText: TextView = root.findViewById<TextView>(R.id.tvStatus)!!
  @JvmField val remindButton: ImageView = root.findViewById<ImageView>(R.id.imgRemind)!!
}
