/*
 * Builds a ChangePasswordFragmentBinding from an inflated root by finding its views by id, and
 * turns off all data binding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

/** fragment_change_password as the mapper builds it: the views of ChangePasswordFragmentBinding that the layout holds. */
public class FragmentChangePasswordBinding extends ChangePasswordFragmentBinding {
  public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
    // Arguments are positional. Each null fills a parent slot for a view this layout lacks, so
    // that inherited field stays null. findViewById also returns null for any id missing from
    // root.
    super(bindingComponent, root, 0, root.findViewById(R.id.buttonChange), root.findViewById(R.id.editConfirmPassword),
        root.findViewById(R.id.editTextPassword), null, null, null, root.findViewById(R.id.scrollView),
        root.findViewById(R.id.textInputLayoutConfirmPassword), root.findViewById(R.id.textInputLayoutPassword), null);
    setRootTag(root);
  }

  /**
   * Every binding hook here is a no-op. setVariable rejects all variables, and nothing is ever
   * pending or observed.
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
