/*
 * An abstract binding for the vertical video feed screen. The constructor finds each view by id
 * under root once: the root, empty and content containers, the progress view, the hi animation,
 * the more and upload buttons, the swipe-to-refresh layout, the vertical pager, the tutorial, name
 * and location texts, the action buttons, the profile and verified images. It also binds the
 * included blurry-profile layout as a nested binding. The static inflate creates the layout
 * through DataBindingUtil and returns it as this base type.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.views.customviews.VerticalViewPager;

/** Views of layout_videos_fragment, the vertical video feed. */
public abstract class VideosFragmentBinding extends LayoutBinding {
  public final View layoutRoot;
  public final View layoutEmpty;
  public final View layoutContent;
  public final View progress;
  public final View hiAnimationParent;
  public final LottieAnimationView hiAnimationView;
  public final View btnMore;
  public final View btnUpload;
  public final SwipeRefreshLayout swipeLayout;
  /**
   * Typed as the custom VerticalViewPager, so a layout whose viewpager id holds another widget
   * class throws ClassCastException at assignment.
   */
  public final VerticalViewPager viewpager;
  public final TextView textTutorialUpload;
  public final TextView textNameAge;
  public final TextView textLocation;
  public final ImageView fabLike;
  public final View fabHi;
  public final View fabMessage;
  public final View fabUpload;
  public final ImageView imageViewProfile;
  public final ImageView imgVerified;
  /**
   * A nested binding for the included blurry layout rather than a plain view, so callers reach its
   * btnUnblur through layoutBlurry.btnUnblur.
   */
  public final LayoutBlurryUnpublicProfileBinding layoutBlurry;

  protected VideosFragmentBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    layoutRoot = root.findViewById(R.id.layoutRoot);
    layoutEmpty = root.findViewById(R.id.layoutEmpty);
    layoutContent = root.findViewById(R.id.layoutContent);
    progress = root.findViewById(R.id.progress);
    hiAnimationParent = root.findViewById(R.id.hiAnimationParent);
    hiAnimationView = root.findViewById(R.id.hiAnimationView);
    btnMore = root.findViewById(R.id.btnMore);
    btnUpload = root.findViewById(R.id.btnUpload);
    swipeLayout = root.findViewById(R.id.swipeLayout);
    viewpager = root.findViewById(R.id.viewpager);
    textTutorialUpload = root.findViewById(R.id.textTutorialUpload);
    textNameAge = root.findViewById(R.id.textNameAge);
    textLocation = root.findViewById(R.id.textLocation);
    fabLike = root.findViewById(R.id.fabLike);
    fabHi = root.findViewById(R.id.fabHi);
    fabMessage = root.findViewById(R.id.fabMessage);
    fabUpload = root.findViewById(R.id.fabUpload);
    imageViewProfile = root.findViewById(R.id.imageViewProfile);
    imgVerified = root.findViewById(R.id.imgVerified);
    // DataBindingUtil.bind wraps the included view, which is already inflated, and never inflates
    // anything new. It depends on R.id.layoutBlurry being present, because that lookup supplies
    // the view bind receives.
    layoutBlurry = DataBindingUtil.bind(root.findViewById(R.id.layoutBlurry));
  }

  public static VideosFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the tree joins root, and when false root only
    // supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.layout_videos_fragment, root, attachToRoot);
  }
}
