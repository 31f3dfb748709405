/*
 * Keeps the views of a search list screen: the search field, toolbar, its container, an image
 * view, progress bar, result list and empty-state text. It has no inflate method, so a subclass
 * must supply the views.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class SearchListBinding extends ViewDataBinding {
  // views
  public final ImageView imageView;
  public final AppCompatEditText editTextSearch;
  public final LinearLayout linearLayout;
  public final Toolbar toolbar;
  public final ProgressBar progressBar;
  public final RecyclerView recyclerView;
  public final TextView textViewEmpty;

  /**
   * All seven arguments are stored, though some under other names.
   */
  protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView imgTransparent, AppCompatEditText editTextSearch, LinearLayout layoutToolbarMain
      , Toolbar toolbar, ProgressBar progressBar, RecyclerView recyclerView
      , TextView textViewEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    // imageView holds imgTransparent.
    this.imageView = imgTransparent;
    this.editTextSearch = editTextSearch;
    // linearLayout holds layoutToolbarMain, the container around the toolbar.
    this.linearLayout = layoutToolbarMain;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewEmpty = textViewEmpty;
  }
}
