/*
 * Forwards the component and root to LayoutBinding; this class looks up no child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRequireOccupationBinding extends LayoutBinding {
  public DialogRequireOccupationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
