/*
 * Keeps two views of a native ad layout built on the Appodeal ad views: the NativeAdView and the
 * frame named nativeAdTemplate. Instances come from a subclass calling the protected constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;

abstract public class NativeAdBinding extends ViewDataBinding {
  // views
  public final NativeAdView nativeAdView;
  public final FrameLayout nativeAdTemplate;

  /**
   * The media, icon, card, button, rating bar and three text views are accepted but not stored as
   * fields.
   */
  protected NativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount
      , NativeMediaView appodealNativeMediaView, NativeIconView appodealNativeIconView
      , CardView cardView, NativeAdView nativeAdView, Button button
      , FrameLayout nativeAdTemplate, RatingBar ratingBarAdRating, TextView textViewAdBadge
      , TextView textViewAdDescription, TextView textViewAdTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nativeAdView = nativeAdView;
    this.nativeAdTemplate = nativeAdTemplate;
  }
}
