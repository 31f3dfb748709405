/*
 * Caches the textMessage TextView of a bound root, found once by id at construction; the field is
 * null if the layout has no such id.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class LayoutIceBreakItemBinding extends LayoutBinding {
  public final TextView textMessage;

  public LayoutIceBreakItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    textMessage = root.findViewById(R.id.textMessage);
  }
}
