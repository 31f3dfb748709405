/*
 * Exposes the email and password inputs and the login and forgot-password views, found by id once
 * at construction, and inflates fragment_login.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentLoginBinding extends LayoutBinding {
  public final EditText etEmail;
  public final EditText etPassword;
  /**
   * Typed as plain View, so only View members such as click listeners are available without a
   * cast.
   */
  public final View btnLogin;
  public final View tvForgotPassword;

  public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    etEmail = root.findViewById(R.id.etEmail);
    etPassword = root.findViewById(R.id.etPassword);
    btnLogin = root.findViewById(R.id.btnLogin);
    tvForgotPassword = root.findViewById(R.id.tvForgotPassword);
  }

  /**
   * Inflates fragment_login through DataBindingUtil, which returns the binding registered for that
   * layout id. With attachToRoot false, root only supplies layout parameters.
   */
  public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot);
  }
}
