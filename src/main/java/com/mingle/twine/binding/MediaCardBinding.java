/*
 * Holds a media card's views, including a video player and several step and arrow images. Only
 * four of them are kept as fields: the card, the top frame, the frame holding the hand animation
 * and the top shadow placeholder. It has no inflate method; a subclass supplies the views through
 * the constructor.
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
import com.google.android.exoplayer2.ui.PlayerView;

abstract public class MediaCardBinding extends ViewDataBinding {
  // views
  public final CardView cardView;
  public final FrameLayout frameLayoutTop;
  public final FrameLayout frameLayoutBottom;
  public final View view;

  /**
   * Of the twenty views passed in, sixteen are dropped, including the PlayerView and the Lottie
   * animation view itself.
   */
  protected MediaCardBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CardView cardView, FrameLayout frameLayoutTop, ImageView imageViewPauseVideo
      , ImageView imageViewSwipeInfo, ImageView imageViewStepOne, ImageView imageViewStepTwo
      , ImageView stepThree, ImageView imageViewStepFour, ImageView imageViewStepFive
      , ConstraintLayout layoutSuggestionsBottomBar, CardView cardViewDownArrow
      , LottieAnimationView lottieAnimationViewHandHint, FrameLayout lottieHandContainer
      , View placeHolderTopShadow, ImageView photoThumbViewHolder, TextView textViewPhotoCount
      , TextView textViewStatus, TextView textViewUserAge, TextView textViewUserName
      , CardView upArrowBtnForSuggestionSlide, PlayerView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.frameLayoutTop = frameLayoutTop;
    // frameLayoutBottom holds lottieHandContainer, the frame around the hand animation, not the
    // bottom suggestions bar.
    this.frameLayoutBottom = lottieHandContainer;
    // view holds the placeHolderTopShadow argument.
    this.view = placeHolderTopShadow;
  }
}
