/*
 * Exposes the coordinator layout, toolbar, toolbar shadow frame and main title of a toolbar screen
 * as public fields. It has no inflate method, so instances come only through a subclass calling
 * the protected constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

abstract public class CoordinatorToolbarBinding extends ViewDataBinding {
  // views
  public final CoordinatorLayout coordinatorLayout;
  public final FrameLayout frameLayout;
  public final Toolbar toolbar;
  public final TextView textViewTitle;

  protected CoordinatorToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CoordinatorLayout coordinatorLayout, FrameLayout toolbarShadow, Toolbar toolbar
      , TextView textviewMainTitle, TextView textviewSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    // Fields are not named after their parameters: frameLayout holds toolbarShadow, textViewTitle
    // holds textviewMainTitle, and textviewSubtitle is not kept at all.
    this.frameLayout = toolbarShadow;
    this.toolbar = toolbar;
    this.textViewTitle = textviewMainTitle;
  }
}
