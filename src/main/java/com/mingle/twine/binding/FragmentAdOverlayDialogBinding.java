/*
 * Forwards the component and root view to LayoutBinding; this class keeps no view references.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentAdOverlayDialogBinding extends LayoutBinding {
  public FragmentAdOverlayDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
