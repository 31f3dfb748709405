/*
 * An abstract binding for a tab header that caches its title and badge TextViews, each found once
 * by id; ViewInboxTabHisBindingImpl is its concrete form.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

/** The inbox's his tab header (view_inbox_tab_his): its title and badge. */
public abstract class ViewInboxTabHisBinding extends LayoutBinding {
  public final TextView tvTitle;
  public final TextView tvBadge;

  protected ViewInboxTabHisBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    tvTitle = root.findViewById(R.id.tvTitle);
    tvBadge = root.findViewById(R.id.tvBadge);
  }
}
