/*
 * Looks up the retry dialog's two buttons, message, title and spacer image and hands them to the
 * RetryDialogBinding constructor. Every data-binding hook is a no-op: setVariable accepts no
 * variable, nothing is ever pending, and no field changes are observed.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

/** Binding of dialog_retry: the views RetryDialogBinding exposes. */
public class DialogRetryBinding extends RetryDialogBinding {
  public DialogRetryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (Button) root.findViewById(R.id.buttonPositive),
        (Button) root.findViewById(R.id.buttonNegative),
        (TextView) root.findViewById(R.id.textViewMessage),
        (TextView) root.findViewById(R.id.textViewTitle),
        (ImageView) root.findViewById(R.id.imgSpace));
    // Runs after the super call and tags the root with this binding, so DataBindingUtil.getBinding
    // on that root can return it.
    setRootTag(root);
  }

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
