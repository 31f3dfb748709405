/*
 * Keeps only the inflated root, tagged by LayoutBinding, and exposes no view fields for screen
 * code.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentNotificationsBinding extends LayoutBinding {
  public FragmentNotificationsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
