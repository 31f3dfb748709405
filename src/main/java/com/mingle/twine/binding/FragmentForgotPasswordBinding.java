/*
 * Gives fragment_forgot_password a binding with no view fields, so callers reach its views through
 * the root.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentForgotPasswordBinding extends LayoutBinding {
  public FragmentForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  /**
   * DataBindingUtil builds the binding registered for this layout id. attachToRoot decides whether
   * the new tree joins root or root only supplies layout parameters.
   */
  public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, root, attachToRoot);
  }
}
