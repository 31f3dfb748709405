/*
 * Exposes the views of a photo picker fragment and inflates R.layout.photo_fragment. Eight views
 * come from constructor arguments and are stored under field names that often differ from the
 * parameter names. Three more are found by id under the root after the base constructor runs. The
 * inflate overloads work as in the other fragment bindings, using the default component when none
 * is given.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.gallery.ui.DispatchTouchRecyclerView;
import com.mingle.twine.gallery.ui.widget.DragablePhotoLayout;

abstract public class PhotoFragmentBinding extends ViewDataBinding {
  // views
  public final FrameLayout frameLayout;
  public final View view;
  public final ImageView imageViewPhoto;
  public final ImageView imageViewThumb;
  public final DragablePhotoLayout dragablePhotoLayout;
  public final LinearLayout linearLayout;
  public final DispatchTouchRecyclerView dispatchTouchRecyclerView;
  public final TextView textViewCount;
  public final View containerAlbum;
  public final View handler;
  public final TextView tvAlbumName;

  /**
   * relaceLayoutContainer is the only argument not stored.
   */
  protected PhotoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout frameLayout, View viewTopShadow, ImageView imageViewPhoto
      , ImageView imageViewPhotoHolder, RelativeLayout relaceLayoutContainer
      , DragablePhotoLayout dragablePhotoLayout, LinearLayout linearLayout
      , DispatchTouchRecyclerView recyclerViewThumbs, TextView textViewCounter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    // Fields take the names on the left; for example, imageViewThumb holds imageViewPhotoHolder
    // and dispatchTouchRecyclerView holds recyclerViewThumbs.
    this.view = viewTopShadow;
    this.imageViewPhoto = imageViewPhoto;
    this.imageViewThumb = imageViewPhotoHolder;
    this.dragablePhotoLayout = dragablePhotoLayout;
    this.linearLayout = linearLayout;
    this.dispatchTouchRecyclerView = recyclerViewThumbs;
    this.textViewCount = textViewCounter;
    // These views are not constructor arguments, so they are found by id under _root. findViewById
    // returns null when no descendant has the id, so these three fields can be null.
    this.containerAlbum = _root.findViewById(R.id.container_album);
    this.handler = _root.findViewById(R.id.handler);
    this.tvAlbumName = _root.findViewById(R.id.tvAlbumName);
  }

  public static PhotoFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static PhotoFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast fails with ClassCastException if the layout's binding does not extend this type.
    return (PhotoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.photo_fragment, root, attachToRoot, bindingComponent);
  }
}
