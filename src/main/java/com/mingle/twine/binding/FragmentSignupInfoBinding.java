/*
 * Exposes an email input and a TextInputLayout, found by id, and inflates fragment_signup_info
 * through DataBindingUtil.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentSignupInfoBinding extends LayoutBinding {
  public final EditText etEmail;
  /**
   * Looked up separately from etEmail. The two are independent fields, and either is null if its
   * id is missing from root.
   */
  public final TextInputLayout textLayoutEmail;

  public FragmentSignupInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    etEmail = root.findViewById(R.id.etEmail);
    textLayoutEmail = root.findViewById(R.id.textLayoutEmail);
  }

  /**
   * Returns the binding DataBindingUtil has registered for fragment_signup_info.
   */
  public static FragmentSignupInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_signup_info, root, attachToRoot);
  }
}
