/*
 * An abstract binding for a tab header that caches its title and badge TextViews by id. It mirrors
 * ViewInboxTabHisBinding field for field but is a separate type, so code written for one cannot
 * take the other.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

/** The inbox's messages tab header (view_inbox_tab_messages): its title and badge. */
public abstract class ViewInboxTabMessagesBinding extends LayoutBinding {
  public final TextView tvTitle;
  public final TextView tvBadge;

  protected ViewInboxTabMessagesBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    tvTitle = root.findViewById(R.id.tvTitle);
    tvBadge = root.findViewById(R.id.tvBadge);
  }
}
