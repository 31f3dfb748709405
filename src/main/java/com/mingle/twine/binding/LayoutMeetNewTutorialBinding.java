/*
 * A binding with no cached views; the constructor just passes the component and root to
 * LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutMeetNewTutorialBinding extends LayoutBinding {
  public LayoutMeetNewTutorialBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
