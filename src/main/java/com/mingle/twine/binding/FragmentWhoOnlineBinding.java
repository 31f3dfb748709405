/*
 * Builds a WhoOnlineFragmentBinding from an inflated root. It passes plain views found by id, a
 * stub proxy for the pager container and a nested EmptyViewBinding for the empty view.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import com.innovate.ThaiSocial.R;

public class FragmentWhoOnlineBinding extends WhoOnlineFragmentBinding {
  public FragmentWhoOnlineBinding(DataBindingComponent bindingComponent, View root) {
    // The nested EmptyViewBinding is built on the layoutEmptyView subtree with the same component,
    // so its own lookups search only that subtree.
    super(bindingComponent, root, 0, root.findViewById(R.id.buttonRetry),
        new ViewStubProxy(root.findViewById(R.id.layoutViewPagerContainer)),
        new EmptyViewBinding(bindingComponent, root.findViewById(R.id.layoutEmptyView)),
        root.findViewById(R.id.layoutNoInternet), root.findViewById(R.id.swipeRefreshLayout));
    // Links the inherited stub proxy to this binding. The proxy reads this link when the stub
    // inflates, so it must be set before any inflate call.
    viewStub.setContainingBinding(this);
    setRootTag(root);
  }

  /**
   * No variables or observed fields exist here, so every binding hook does nothing.
   */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
