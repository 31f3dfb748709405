/*
 * A concrete photo-fragment binding that looks up its views under root and hands them to
 * PhotoFragmentBinding, then tags the root. All the data-binding hooks are no-ops: no variables
 * are accepted and nothing is ever pending, so callers fill the views through the inherited
 * fields.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class PhotoFragmentBindingImpl extends PhotoFragmentBinding {
  public PhotoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The arguments are positional and follow the superclass constructor's parameter order. One
    // slot is passed a literal null, so the matching superclass field is always null for this
    // layout.
    super(bindingComponent, root, 0, root.findViewById(R.id.frameLayout), root.findViewById(R.id.viewTopShadow),
        root.findViewById(R.id.imageViewPhoto), root.findViewById(R.id.imageViewThumb), null,
        root.findViewById(R.id.layoutDrag), root.findViewById(R.id.layout_album_name),
        root.findViewById(R.id.recyclerview), root.findViewById(R.id.textViewCount));
    // Tagging after super lets DataBindingUtil lookups on root return this finished binding.
    setRootTag(root);
  }

  /**
   * Returning false declines every variable, because this layout declares none that the binding
   * handles.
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
