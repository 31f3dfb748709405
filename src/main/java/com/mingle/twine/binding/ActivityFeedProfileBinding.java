/*
 * Looks up the photo pager, the name, location and about texts, and four action views by id once
 * at construction, and keeps them as public fields.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.innovate.ThaiSocial.R;

public class ActivityFeedProfileBinding extends LayoutBinding {
  public final ViewPager vpPhotos;
  public final TextView tvName;
  public final TextView tvLocation;
  public final TextView tvAbout;
  public final TextView btnLike;
  public final View btnHi;
  public final View btnMessage;
  public final View btnMore;

  public ActivityFeedProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById gives null for any id missing from the layout, so any of these fields can be
    // null.
    vpPhotos = root.findViewById(R.id.vpPhotos);
    tvName = root.findViewById(R.id.tvName);
    tvLocation = root.findViewById(R.id.tvLocation);
    tvAbout = root.findViewById(R.id.tvAbout);
    btnLike = root.findViewById(R.id.btnLike);
    btnHi = root.findViewById(R.id.btnHi);
    btnMessage = root.findViewById(R.id.btnMessage);
    btnMore = root.findViewById(R.id.btnMore);
  }
}
