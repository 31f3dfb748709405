/*
 * Keeps references to views of the change-password fragment layout and inflates that layout. The
 * constructor receives ten views but stores only the password field and the scroll view as public
 * fields. The three-argument inflate passes the library's default binding component to the
 * four-argument one. That overload inflates R.layout.fragment_change_password and casts the result
 * to this type, so callers get a ready binding whose root can be attached to the given parent or
 * not.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.innovate.ThaiSocial.R;

abstract public class ChangePasswordFragmentBinding extends ViewDataBinding {
  // views
  public final TextInputEditText editTextPassword;
  public final ScrollView scrollView;

  /**
   * Views arrive in a fixed parameter order. Only editTextPassword and scrollView are kept; the
   * button, confirm field, image views, input layouts and text view are accepted and then dropped.
   */
  protected ChangePasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonChange, TextInputEditText editConfirmPassword, TextInputEditText editTextPassword
      , ImageView imageShowPassword, ImageView imageViewSpace2, RelativeLayout layoutChangePassword
      , ScrollView scrollView, TextInputLayout textInputLayoutConfirmPassword
      , TextInputLayout textInputLayoutPassword, TextView textViewVerifying) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextPassword = editTextPassword;
    this.scrollView = scrollView;
  }

  public static ChangePasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil has registered globally, so this overload
    // behaves the same as passing that component yourself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ChangePasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast succeeds only if the binding built for this layout extends this class; otherwise a
    // ClassCastException is raised at runtime.
    return (ChangePasswordFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, bindingComponent);
  }
}
