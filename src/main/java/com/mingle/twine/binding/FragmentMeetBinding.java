/*
 * Wraps an inflated root as a LayoutBinding that exposes no views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMeetBinding extends LayoutBinding {
  public FragmentMeetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
