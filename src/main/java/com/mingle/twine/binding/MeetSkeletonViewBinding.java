/*
 * A binding with no cached views; the constructor only passes its component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class MeetSkeletonViewBinding extends LayoutBinding {
  public MeetSkeletonViewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
