/*
 * Holds a SwipeRefreshLayout, a RecyclerView and an empty-state TextView, found by id in the
 * inflated root. Binding itself does nothing.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.ThaiSocial.R;

public class FragmentInboxCharmBinding extends LayoutBinding {
  public final SwipeRefreshLayout swipeRefreshLayout;
  public final RecyclerView recyclerView;
  public final TextView tvEmpty;

  public FragmentInboxCharmBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById returns null for a missing id, so each field is null if the layout has no view
    // with that id.
    swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
    recyclerView = root.findViewById(R.id.recyclerView);
    tvEmpty = root.findViewById(R.id.tvEmpty);
  }
}
