/*
 * Looks up the feature list, the close button and the package container under the root.
 * layoutPackages is typed as a ViewGroup, so callers can add package views into it.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivityPlusBinding extends LayoutBinding {
  public final ListView listFeatures;
  public final View btnClose;
  public final android.view.ViewGroup layoutPackages;

  public ActivityPlusBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    listFeatures = root.findViewById(R.id.listFeatures);
    btnClose = root.findViewById(R.id.btnClose);
    layoutPackages = root.findViewById(R.id.layoutPackages);
  }
}
