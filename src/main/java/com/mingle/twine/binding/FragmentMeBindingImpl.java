/*
 * Makes the abstract FragmentMeBinding instantiable by taking a DataBindingComponent and passing
 * it on.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMeBindingImpl extends FragmentMeBinding {
  public FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
