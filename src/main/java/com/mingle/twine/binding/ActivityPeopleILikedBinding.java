/*
 * Passes the component and root to LayoutBinding without looking up any child views.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPeopleILikedBinding extends LayoutBinding {
  public ActivityPeopleILikedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
