/*
 * Passes the component and root to LayoutBinding and looks up no child views of its own.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityLanguageSelectionBinding extends LayoutBinding {
  public ActivityLanguageSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
