/*
 * An abstract binding that caches two views found by id at construction. The static inflate builds
 * the layout through DataBindingUtil and returns it as this type, so callers never name a concrete
 * subclass.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Views of layout_set_password_confirm: confirm and cancel. */
public abstract class LayoutSetPasswordConfirmBinding extends LayoutBinding {
  public final View btnConfirm;
  public final View btnCancel;

  /**
   * Protected and abstract, so instances come only from subclasses such as the Impl; either field
   * is null if its id is absent.
   */
  protected LayoutSetPasswordConfirmBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    btnConfirm = root.findViewById(R.id.btnConfirm);
    btnCancel = root.findViewById(R.id.btnCancel);
  }

  public static LayoutSetPasswordConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: when true the new tree is added to root, and when
    // false root only supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.layout_set_password_confirm, root, attachToRoot);
  }
}
