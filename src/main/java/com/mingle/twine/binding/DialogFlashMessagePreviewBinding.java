/*
 * Holds the flash-message preview's image, text and video views, all found under the root at
 * construction.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class DialogFlashMessagePreviewBinding extends LayoutBinding {
  public final ImageView previewImage;
  public final TextView previewText;
  public final VideoView previewMedia;

  public DialogFlashMessagePreviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    previewImage = root.findViewById(R.id.previewImage);
    previewText = root.findViewById(R.id.previewText);
    previewMedia = root.findViewById(R.id.previewMedia);
  }

  /**
   * Inflates dialog_flash_message_preview through DataBindingUtil, whose generic result is cast to
   * this type on return, so a different class registered for that layout would throw
   * ClassCastException. With attachToRoot true the inflated view is added to root.
   */
  public static DialogFlashMessagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_flash_message_preview, root, attachToRoot);
  }
}
