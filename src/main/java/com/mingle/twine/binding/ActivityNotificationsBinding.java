/*
 * Exposes the notification list, its empty text and the swipe-refresh container, found by id under
 * the root at construction. If a view's real type differs from its field's type, the generic
 * findViewById cast throws ClassCastException here.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.ThaiSocial.R;

public class ActivityNotificationsBinding extends LayoutBinding {
  public final RecyclerView recyclerView;
  public final TextView tvEmpty;
  public final SwipeRefreshLayout swipeRefreshLayout;

  public ActivityNotificationsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    recyclerView = root.findViewById(R.id.recyclerView);
    tvEmpty = root.findViewById(R.id.tvEmpty);
    swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
  }
}
