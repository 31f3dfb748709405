/*
 * Exposes the views of the inbox conversations fragment and inflates its layout. The layout has a
 * list, swipe-refresh and swipe-to-reveal list, progress bar, retry button and a no-data
 * container. Seven of the thirteen views passed to the constructor become public fields. The
 * three-argument inflate passes the default binding component to the four-argument one, which
 * inflates R.layout.fragment_inbox_conversations and casts the result.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.global.widgets.swipelayout.view.SupportSwipeLayoutRecyclerView;
import com.mingle.twine.views.customviews.OnlyVerticalSwipeRefreshLayout;

abstract public class InboxConversationsFragmentBinding extends ViewDataBinding {
  // views
  public final Button buttonRetry;
  public final LinearLayout linearLayout;
  public final ConstraintLayout constraintLayout;
  public final ProgressBar progressBar;
  /**
   * Two list views are kept: a plain RecyclerView and a SupportSwipeLayoutRecyclerView, each
   * passed in separately.
   */
  public final RecyclerView recyclerView;
  public final SupportSwipeLayoutRecyclerView swipeListRecyclerView;
  public final OnlyVerticalSwipeRefreshLayout swipeRefreshLayout;

  /**
   * The image view, content layout and four text views are accepted but not stored, so code
   * needing them must look them up in the root itself.
   */
  protected InboxConversationsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonRetry, ImageView imgTransparent, ConstraintLayout layoutContent
      , LinearLayout linearLayout, ConstraintLayout layoutNoData, ProgressBar progressBar
      , RecyclerView recyclerView, SupportSwipeLayoutRecyclerView swipeListRecyclerView
      , OnlyVerticalSwipeRefreshLayout swipeRefreshLayout, TextView textViewEmpty
      , TextView textViewInformationNoConnection, TextView textViewClearAll
      , TextView textViewMessageInformation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRetry = buttonRetry;
    this.linearLayout = linearLayout;
    // constraintLayout is filled from layoutNoData, not from layoutContent, which is dropped even
    // though it has the same type.
    this.constraintLayout = layoutNoData;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeListRecyclerView = swipeListRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public static InboxConversationsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default component that DataBindingUtil holds globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static InboxConversationsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // A ClassCastException is raised if the layout's binding class does not extend this type.
    return (InboxConversationsFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inbox_conversations, root, attachToRoot, bindingComponent);
  }
}
