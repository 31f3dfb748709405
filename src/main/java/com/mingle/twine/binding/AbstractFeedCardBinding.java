/*
 * Exposes the views of one feed photo card as public final fields, all supplied by a subclass
 * constructor, so callers reach them without lookups. The fields have fixed view types: a square
 * image view, plain image and text views, two card views, frame layouts, a constraint layout and a
 * Lottie animation view.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mingle.twine.views.customviews.SquareImageView;

/** Views of view_feed_photo, one photo card of the feed. */
public abstract class AbstractFeedCardBinding extends ViewDataBinding {
  public final CardView cardView;
  public final FrameLayout hiAnimationParent;
  public final ImageView icHiAnimation;
  public final SquareImageView imgFeed;
  public final ImageView imgLike;
  public final ImageView imgMessage;
  public final ImageView imgRemind;
  public final ImageView imgSayHi;
  public final ImageView imgVerified;
  public final ConstraintLayout layoutFeedBottom;
  public final CardView layoutPeopleILike;
  public final LottieAnimationView lottieHiAnimation;
  public final FrameLayout matchedAnimationParent;
  public final View onlineView;
  public final TextView tvLocation;
  public final TextView tvMeetScore;
  public final TextView tvName;
  public final TextView tvStatus;

  protected AbstractFeedCardBinding(Object bindingComponent, View root, int localFieldCount,
      CardView cardView, FrameLayout hiAnimationParent, ImageView icHiAnimation,
      SquareImageView imgFeed, ImageView imgLike, ImageView imgMessage, ImageView imgRemind,
      ImageView imgSayHi, ImageView imgVerified, ConstraintLayout layoutFeedBottom,
      CardView layoutPeopleILike, LottieAnimationView lottieHiAnimation,
      FrameLayout matchedAnimationParent, View onlineView, TextView tvLocation,
      TextView tvMeetScore, TextView tvName, TextView tvStatus) {
    // bindingComponent, root and localFieldCount go to ViewDataBinding unchanged. The view fields
    // are only assigned here, never looked up, so a null passed in stays null.
    super(bindingComponent, root, localFieldCount);
    this.cardView = cardView;
    this.hiAnimationParent = hiAnimationParent;
    this.icHiAnimation = icHiAnimation;
    this.imgFeed = imgFeed;
    this.imgLike = imgLike;
    this.imgMessage = imgMessage;
    this.imgRemind = imgRemind;
    this.imgSayHi = imgSayHi;
    this.imgVerified = imgVerified;
    this.layoutFeedBottom = layoutFeedBottom;
    this.layoutPeopleILike = layoutPeopleILike;
    this.lottieHiAnimation = lottieHiAnimation;
    this.matchedAnimationParent = matchedAnimationParent;
    this.onlineView = onlineView;
    this.tvLocation = tvLocation;
    this.tvMeetScore = tvMeetScore;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  /**
   * Accepts no data-binding variable: every id returns false, so variables set on this binding
   * have no effect.
   */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
