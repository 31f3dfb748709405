/*
 * Looks up the media list, its empty-state text and the retry, add-photo and add-video buttons
 * under the root, once, at construction. A field is null when the layout lacks that id, since
 * findViewById returns null then.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;

public class ActivityMyProfileBinding extends LayoutBinding {
  public final TextView tvEmpty;
  public final RecyclerView rvMedia;
  public final View btnRetry;
  public final View btnAddPhoto;
  public final View btnAddVideo;

  public ActivityMyProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    tvEmpty = root.findViewById(R.id.tvEmpty);
    rvMedia = root.findViewById(R.id.rvMedia);
    btnRetry = root.findViewById(R.id.btnRetry);
    btnAddPhoto = root.findViewById(R.id.btnAddPhoto);
    btnAddVideo = root.findViewById(R.id.btnAddVideo);
  }
}
