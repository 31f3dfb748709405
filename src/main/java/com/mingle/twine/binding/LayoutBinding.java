/*
 * Supplies the shared base for the hand-written bindings. It passes the root to ViewDataBinding,
 * tags it, and stubs out every binding hook.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings written without the data-binding processor. Their layouts bind no
 * variables or expressions, so a rebind has nothing to apply; subclasses look up the views
 * their screens use by id.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  protected LayoutBinding(Object bindingComponent, View root) {
    // Zero local fields means no observables are tracked, so onFieldChange never receives a
    // change.
    super(bindingComponent, root, 0);
    // Tagging the root lets DataBindingUtil.getBinding find this binding from the view.
    setRootTag(root);
  }

  /**
   * Returning false tells callers that the variable id is not handled here.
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
