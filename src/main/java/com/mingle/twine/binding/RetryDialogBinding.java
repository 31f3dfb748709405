/*
 * Holds the title, message and two buttons of a retry dialog and inflates R.layout.dialog_retry.
 * The short inflate passes DataBindingUtil's default component to the long one, which inflates the
 * layout and casts the result to this type.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.ThaiSocial.R;

abstract public class RetryDialogBinding extends ViewDataBinding {
  // views
  public final Button buttonPositive;
  public final Button buttonNegative;
  public final TextView textViewMessage;
  public final TextView textViewTitle;

  /**
   * Unlike DialogButtonsBinding, the parameter is spelled buttonNegative and imgSpace comes last;
   * imgSpace is not stored.
   */
  protected RetryDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonPositive, Button buttonNegative, TextView textViewMessage
      , TextView textViewTitle, ImageView imgSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPositive = buttonPositive;
    this.buttonNegative = buttonNegative;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  public static RetryDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The default component is the one registered globally with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static RetryDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // A layout whose binding does not extend this class makes the cast throw ClassCastException.
    return (RetryDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_retry, root, attachToRoot, bindingComponent);
  }
}
