/*
 * The root itself is taken as the SwipeLayout, the child with id content gets its own
 * ViewCharmItemBinding, and the delete text view is found by id.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.global.widgets.swipelayout.view.SwipeLayout;

/** A hi row (view_sayhi_item): the swipe row, its content and the delete button it slides in. */
public abstract class ViewSayhiItemBinding extends LayoutBinding {
  public final SwipeLayout swipeLayout;
  public final ViewCharmItemBinding content;
  public final TextView tvDelete;

  protected ViewSayhiItemBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    // The cast throws if the layout's root view is not a SwipeLayout.
    swipeLayout = (SwipeLayout) root;
    content = DataBindingUtil.bind(root.findViewById(R.id.content));
    tvDelete = root.findViewById(R.id.tv_delete);
  }
}
