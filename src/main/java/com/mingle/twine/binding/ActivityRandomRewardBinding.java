/*
 * Wraps the view with id content in a FragmentRandomRewardBinding sharing this binding's
 * component, so that binding's lookups search only inside that view.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivityRandomRewardBinding extends LayoutBinding {
  public final FragmentRandomRewardBinding content;

  public ActivityRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    content = new FragmentRandomRewardBinding(bindingComponent, root.findViewById(R.id.content));
  }
}
