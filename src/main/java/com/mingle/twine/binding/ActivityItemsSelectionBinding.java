/*
 * Holds an items-selection layout's list and done button, both looked up once by id under the root
 * view when the binding is built.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivityItemsSelectionBinding extends LayoutBinding {
  public final ListView listItems;
  public final View btnDone;

  public ActivityItemsSelectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    listItems = root.findViewById(R.id.listItems);
    btnDone = root.findViewById(R.id.btnDone);
  }
}
