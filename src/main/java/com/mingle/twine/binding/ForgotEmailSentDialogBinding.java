/*
 * Holds only the OK button, found under the root at construction. Instances come from a subclass
 * or from the static inflate method.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Views of forgot_email_sent_dialog: the OK button. */
public abstract class ForgotEmailSentDialogBinding extends LayoutBinding {
  public final View btnOk;

  protected ForgotEmailSentDialogBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    btnOk = root.findViewById(R.id.btnOk);
  }

  /**
   * Inflates forgot_email_sent_dialog via DataBindingUtil; the generic result is cast to this type
   * on return.
   */
  public static ForgotEmailSentDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.forgot_email_sent_dialog, root, attachToRoot);
  }
}
