/*
 * Caches the row's image view at construction. The static bind wraps a view that has already been
 * inflated, using DataBindingUtil, instead of inflating a new one.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class LayoutNewfaceItemBinding extends LayoutBinding {
  public final ImageView image;

  public LayoutNewfaceItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    image = root.findViewById(R.id.image);
  }

  public static LayoutNewfaceItemBinding bind(View view) {
    // The binding class returned is inferred from this method's return type.
    return DataBindingUtil.bind(view);
  }
}
