/*
 * Binds one media item row. The constructor looks up its image, status text, primary button and
 * delete button once by id and keeps them in final fields for callers to use directly.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class LayoutMediaItemBinding extends LayoutBinding {
  public final ImageView ivMedia;
  public final TextView tvStatus;
  public final View btnPrimary;
  public final View btnDelete;

  public LayoutMediaItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Each lookup searches only below root, so an id missing from the layout leaves that field
    // null.
    ivMedia = root.findViewById(R.id.ivMedia);
    tvStatus = root.findViewById(R.id.tvStatus);
    btnPrimary = root.findViewById(R.id.btnPrimary);
    btnDelete = root.findViewById(R.id.btnDelete);
  }
}
