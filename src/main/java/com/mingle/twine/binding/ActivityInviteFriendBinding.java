package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityInviteFriendBinding extends LayoutBinding {
  public ActivityInviteFriendBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
