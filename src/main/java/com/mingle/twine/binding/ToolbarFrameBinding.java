/*
 * Keeps the image view, shadow frame and toolbar of a toolbar layout, supplied by a subclass
 * through the protected constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

abstract public class ToolbarFrameBinding extends ViewDataBinding {
  // views
  public final ImageView imageView;
  public final FrameLayout frameLayout;
  public final Toolbar toolbar;

  protected ToolbarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView imgTransparent, FrameLayout toolbarShadow, LinearLayout layoutToolbarMain
      , Toolbar toolbar, TextView textviewMainTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // imageView holds imgTransparent and frameLayout holds toolbarShadow.
    this.imageView = imgTransparent;
    this.frameLayout = toolbarShadow;
    // layoutToolbarMain and textviewMainTitle are accepted but not kept.
    this.toolbar = toolbar;
  }
}
