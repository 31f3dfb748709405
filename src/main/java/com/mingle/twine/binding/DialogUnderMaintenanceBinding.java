/*
 * Forwards the component and root to LayoutBinding without looking up any of its views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogUnderMaintenanceBinding extends LayoutBinding {
  public DialogUnderMaintenanceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
