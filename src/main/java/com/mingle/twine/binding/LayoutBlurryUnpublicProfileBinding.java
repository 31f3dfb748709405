/*
 * Wraps an inflated root and looks up its btnUnblur view once, in the constructor, so callers read
 * a field instead of searching the tree again.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class LayoutBlurryUnpublicProfileBinding extends LayoutBinding {
  public final View btnUnblur;

  public LayoutBlurryUnpublicProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    btnUnblur = root.findViewById(R.id.btnUnblur);
  }
}
