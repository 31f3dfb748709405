/*
 * A concrete binding that adds nothing to VideosFragmentBinding: it only forwards the component
 * and root upward.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutVideosFragmentBinding extends VideosFragmentBinding {
  public LayoutVideosFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
