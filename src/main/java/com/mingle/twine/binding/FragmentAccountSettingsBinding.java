/*
 * Passes the component and root to LayoutBinding and looks up no child views of its own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentAccountSettingsBinding extends LayoutBinding {
  public FragmentAccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
