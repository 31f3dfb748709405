/*
 * Gives an inflated root view a LayoutBinding that tags the root and looks up no views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentCameraVerifyPhotoBinding extends LayoutBinding {
  public FragmentCameraVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
