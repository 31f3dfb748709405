/*
 * Adapts an inflated root into a LayoutBinding that tags the root and looks up no views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentUploadPhotoDialogBinding extends LayoutBinding {
  public FragmentUploadPhotoDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
