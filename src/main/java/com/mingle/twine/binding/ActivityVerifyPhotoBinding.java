/*
 * Looks up the sample image, status text, take-photo button and progress bar under the root, once.
 * progressBar is kept as a plain View, so only View methods such as visibility are available
 * without a cast.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivityVerifyPhotoBinding extends LayoutBinding {
  public final ImageView ivSample;
  public final TextView tvStatus;
  public final View btnTakePhoto;
  public final View progressBar;

  public ActivityVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    ivSample = root.findViewById(R.id.ivSample);
    tvStatus = root.findViewById(R.id.tvStatus);
    btnTakePhoto = root.findViewById(R.id.btnTakePhoto);
    progressBar = root.findViewById(R.id.progressBar);
  }
}
