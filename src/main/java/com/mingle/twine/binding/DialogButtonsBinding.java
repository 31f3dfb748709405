/*
 * Holds the title, message and positive and negative buttons of a two-button dialog layout, built
 * by a subclass through the protected constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

abstract public class DialogButtonsBinding extends ViewDataBinding {
  // views
  public final Button buttonPositive;
  public final Button buttonNegative;
  public final TextView textViewMessage;
  public final TextView textViewTitle;

  protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonPositive, Button buttonNagative, TextView textViewMessage, ImageView imgSpace
      , TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPositive = buttonPositive;
    // buttonNegative is filled from the parameter spelled buttonNagative; the imgSpace view is
    // accepted but not stored.
    this.buttonNegative = buttonNagative;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }
}
