/*
 * An abstract binding that caches two ImageViews, the user's photo and the friend's photo, each
 * found once by id. LayoutInboxMatchingBinding is its concrete subclass.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;

import com.innovate.ThaiSocial.R;

/** The two-photo banner of the chat screen (layout_inbox_matching). */
public abstract class VerifyPhotoBannerBinding extends LayoutBinding {
  public final ImageView myPhoto;
  public final ImageView friendPhoto;

  protected VerifyPhotoBannerBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    myPhoto = root.findViewById(R.id.myPhoto);
    friendPhoto = root.findViewById(R.id.friendPhoto);
  }
}
