/*
 * Finds the flag dialog's reason RadioGroup, its not-selected error view and the submit and cancel
 * buttons under the root, once, at construction. Being abstract, it can only be built through a
 * subclass such as DialogFlagOptionBindingImpl.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.RadioGroup;

import com.innovate.ThaiSocial.R;

/** Views of dialog_flag_option: the reasons group, its error line, submit and cancel. */
public abstract class DialogFlagOptionBinding extends LayoutBinding {
  public final View btnSubmit;
  public final View btnCancel;
  public final RadioGroup groupOption;
  public final View tvErrorNotSelected;

  protected DialogFlagOptionBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    btnSubmit = root.findViewById(R.id.btnSubmit);
    btnCancel = root.findViewById(R.id.btnCancel);
    groupOption = root.findViewById(R.id.groupOption);
    tvErrorNotSelected = root.findViewById(R.id.tvErrorNotSelected);
  }
}
