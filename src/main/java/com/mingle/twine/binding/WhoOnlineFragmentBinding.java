/*
 * Exposes the views of the who's-online fragment and inflates R.layout.fragment_who_online.
 * Besides plain views, it holds a ViewStubProxy for a container that is inflated later and the
 * nested EmptyViewBinding of an included empty-state layout. The short inflate passes the default
 * binding component to the long one, which inflates the layout and casts the result.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.ThaiSocial.R;

abstract public class WhoOnlineFragmentBinding extends ViewDataBinding {
  // views
  public final Button buttonRetry;
  /**
   * A ViewStubProxy wraps a stub whose real view exists only after the stub is inflated, so check
   * whether it has been inflated before touching its contents.
   */
  public final ViewStubProxy viewStub;
  /**
   * contentView is the binding of the included empty-view layout, not a plain view, so its own
   * views are reached through its fields.
   */
  public final EmptyViewBinding contentView;
  public final LinearLayout linearLayout;
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * All five arguments are stored, under field names that differ from most parameter names.
   */
  protected WhoOnlineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonRetry, ViewStubProxy layoutViewPagerContainer, EmptyViewBinding layoutEmptyView
      , LinearLayout layoutNoInternet, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRetry = buttonRetry;
    this.viewStub = layoutViewPagerContainer;
    this.contentView = layoutEmptyView;
    this.linearLayout = layoutNoInternet;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public static WhoOnlineFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the globally registered default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static WhoOnlineFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Throws ClassCastException if the layout's binding does not extend this class.
    return (WhoOnlineFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_who_online, root, attachToRoot, bindingComponent);
  }
}
