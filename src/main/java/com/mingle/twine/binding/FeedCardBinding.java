/*
 * Binds a feed card layout that has no binding expressions, so each bind pass only clears its
 * dirty flag. A static table maps view ids to slots in an array that mapBindings fills from the
 * root. The private constructor casts each slot and passes it to AbstractFeedCardBinding in
 * parameter order. Dirty state lives in one long guarded by this object's lock: invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.mingle.twine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.views.customviews.SquareImageView;

public class FeedCardBinding extends AbstractFeedCardBinding {
  /**
   * The layout has no included sub-layouts, so null is passed to mapBindings for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 belongs to the root view, so the ids here are numbered from 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.imgFeed, 1);
    sViewsWithIds.put(R.id.online_view, 2);
    sViewsWithIds.put(R.id.tvLocation, 3);
    sViewsWithIds.put(R.id.tvName, 4);
    sViewsWithIds.put(R.id.imgVerified, 5);
    sViewsWithIds.put(R.id.lottieHiAnimation, 6);
    sViewsWithIds.put(R.id.hi_animation_parent, 7);
    sViewsWithIds.put(R.id.ic_hi_animation, 8);
    sViewsWithIds.put(R.id.matched_animation_parent, 9);
    sViewsWithIds.put(R.id.tvMeetScore, 10);
    sViewsWithIds.put(R.id.layoutFeedBottom, 11);
    sViewsWithIds.put(R.id.imgMessage, 12);
    sViewsWithIds.put(R.id.imgSayHi, 13);
    sViewsWithIds.put(R.id.imgLike, 14);
    sViewsWithIds.put(R.id.layoutPeopleILike, 15);
    sViewsWithIds.put(R.id.tvStatus, 16);
    sViewsWithIds.put(R.id.imgRemind, 17);
  }

  public FeedCardBinding(DataBindingComponent bindingComponent, View root) {
    // 18 is the array size: the root in slot 0 plus the 17 ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private FeedCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order must match the parent constructor, and each index must match sViewsWithIds. For
    // example, imgFeed maps to slot 1 and is passed fourth as a SquareImageView, while bindings[0]
    // is the root CardView.
    super(bindingComponent, root, 0
        , (CardView) bindings[0]
        , (FrameLayout) bindings[7]
        , (ImageView) bindings[8]
        , (SquareImageView) bindings[1]
        , (ImageView) bindings[14]
        , (ImageView) bindings[12]
        , (ImageView) bindings[17]
        , (ImageView) bindings[13]
        , (ImageView) bindings[5]
        , (ConstraintLayout) bindings[11]
        , (CardView) bindings[15]
        , (LottieAnimationView) bindings[6]
        , (FrameLayout) bindings[9]
        , (View) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        , (TextView) bindings[16]
        );
    // Clears the tag the inflated root carried; setRootTag then stores this binding on the root so
    // it can be retrieved from that view.
    this.cardView.setTag(null);
    setRootTag(root);
    // Runs last so the first bind is requested only after every field is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough because there are no variables; this also replaces the all-ones starting
      // value.
      mDirtyFlags = 1;
    }
    // requestRebind schedules executeBindings instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means executeBindings has not run since the last invalidation.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to evaluate, binding only clears the flag, so hasPendingBindings returns
      // false until invalidateAll is called again.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so false is returned and no rebind is triggered.
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
