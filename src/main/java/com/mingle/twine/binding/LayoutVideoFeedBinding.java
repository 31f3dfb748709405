/*
 * Binds one video feed page. The constructor caches the VideoView and its thumbnail image by id,
 * and the static inflate creates the layout_video_feed tree through DataBindingUtil and returns it
 * as this class.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class LayoutVideoFeedBinding extends LayoutBinding {
  public final VideoView videoView;
  public final ImageView imageThumbnail;

  public LayoutVideoFeedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Both fields are looked up below root only, and either is null if the layout lacks its id.
    videoView = root.findViewById(R.id.videoView);
    imageThumbnail = root.findViewById(R.id.imageThumbnail);
  }

  public static LayoutVideoFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the tree is added to root, and when false
    // root only lends layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.layout_video_feed, root, attachToRoot);
  }
}
