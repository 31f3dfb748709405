/*
 * Builds an InboxConversationsFragmentBinding from an inflated root by passing it the views this
 * layout has, with no binding logic.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class FragmentInboxConversationsBinding extends InboxConversationsFragmentBinding {
  public FragmentInboxConversationsBinding(DataBindingComponent bindingComponent, View root) {
    // Arguments are positional. The nulls fill parent slots this layout does not supply, so those
    // inherited fields stay null. Swapping two lookups would put a view into the wrong field.
    super(bindingComponent, root, 0, root.findViewById(R.id.buttonRetry), null, null,
        root.findViewById(R.id.linearLayout), root.findViewById(R.id.layoutNoData), root.findViewById(R.id.progressBar),
        root.findViewById(R.id.recyclerView), root.findViewById(R.id.swipeListRecyclerView),
        root.findViewById(R.id.swipeRefreshLayout), null, null, null, null);
    setRootTag(root);
  }

  /**
   * All hooks are no-ops: setVariable reports every variable as unknown, and a rebind has no work
   * to do.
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
