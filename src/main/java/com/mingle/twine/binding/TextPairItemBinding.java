/*
 * Holds an image and two text views of an item showing a title and a value, supplied by a
 * subclass.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

abstract public class TextPairItemBinding extends ViewDataBinding {
  // views
  public final ImageView imageView;
  public final TextView textViewTitle;
  public final TextView textViewSubtitle;

  protected TextPairItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView imgStarBackground, TextView textViewTitle, TextView textViewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    // imageView holds imgStarBackground, and textViewSubtitle (below) holds the textViewValue
    // argument.
    this.imageView = imgStarBackground;
    this.textViewTitle = textViewTitle;
    this.textViewSubtitle = textViewValue;
  }
}
