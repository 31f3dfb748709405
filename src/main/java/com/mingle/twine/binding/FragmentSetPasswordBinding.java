/*
 * Exposes an email input and a password input, found by id in the inflated root, and inflates
 * fragment_set_password through DataBindingUtil.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentSetPasswordBinding extends LayoutBinding {
  public final EditText etEmail;
  public final EditText etPassword;

  public FragmentSetPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    etEmail = root.findViewById(R.id.etEmail);
    etPassword = root.findViewById(R.id.etPassword);
  }

  /**
   * Returns the binding registered for fragment_set_password. With attachToRoot false, root only
   * provides layout parameters.
   */
  public static FragmentSetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_set_password, root, attachToRoot);
  }
}
