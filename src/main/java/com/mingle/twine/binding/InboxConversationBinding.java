/*
 * Gathers the conversation screen's lists, buttons, overlays, texts and keyboard-aware container
 * as final fields, each found once by id. It wraps two ViewStubs in ViewStubProxy objects and
 * links each proxy back to this binding right away. When a stub later inflates, the proxy can then
 * create a binding for the new view using this binding's component. The class is abstract:
 * FragmentInboxConversationBinding supplies the concrete constructor, and inflate gets an instance
 * for fragment_inbox_conversation through DataBindingUtil.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.views.customviews.KeyboardLayout;

/** Views of fragment_inbox_conversation, the chat screen. */
public abstract class InboxConversationBinding extends LayoutBinding {
  /**
   * Every plain field is set only in the constructor and is null if the layout has no view with
   * its id.
   */
  public final RecyclerView messageList;
  public final RecyclerView iceBreakList;
  public final View newMessageButton;
  public final View scrollDownButton;
  public final View readReceiptButton;
  public final View sayHiButton;
  public final View unblockButton;
  public final View verifyPhotoButton;
  public final View iceBreakToggle;
  public final View iceBreakCloseButton;
  public final View iceBreakArrow;
  public final View iceBreakContainer;
  public final View inputActiveOverlay;
  public final View blockedLayout;
  public final View receivedNoticeLayout;
  public final View loadMoreProgress;
  public final TextView verifyPhotoTitle;
  public final TextView iceBreakTitle;
  public final TextView powerAccountText;
  public final TextView receivedNoticeText;
  public final KeyboardLayout keyboardLayout;
  /**
   * The stubs are held as proxies because a ViewStub replaces itself when inflated. The proxy
   * keeps the stub before inflation and the inflated view after it.
   */
  public final ViewStubProxy profileBannerStub;
  public final ViewStubProxy sayHiNoticeStub;

  protected InboxConversationBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    messageList = root.findViewById(R.id.messageList);
    iceBreakList = root.findViewById(R.id.iceBreakList);
    newMessageButton = root.findViewById(R.id.newMessageButton);
    scrollDownButton = root.findViewById(R.id.scrollDownButton);
    readReceiptButton = root.findViewById(R.id.readReceiptButton);
    sayHiButton = root.findViewById(R.id.sayHiButton);
    unblockButton = root.findViewById(R.id.unblockButton);
    verifyPhotoButton = root.findViewById(R.id.verifyPhotoButton);
    iceBreakToggle = root.findViewById(R.id.iceBreakToggle);
    iceBreakCloseButton = root.findViewById(R.id.iceBreakCloseButton);
    iceBreakArrow = root.findViewById(R.id.iceBreakArrow);
    iceBreakContainer = root.findViewById(R.id.iceBreakContainer);
    inputActiveOverlay = root.findViewById(R.id.inputActiveOverlay);
    blockedLayout = root.findViewById(R.id.blockedLayout);
    receivedNoticeLayout = root.findViewById(R.id.receivedNoticeLayout);
    loadMoreProgress = root.findViewById(R.id.loadMoreProgress);
    verifyPhotoTitle = root.findViewById(R.id.verifyPhotoTitle);
    iceBreakTitle = root.findViewById(R.id.iceBreakTitle);
    powerAccountText = root.findViewById(R.id.powerAccountText);
    receivedNoticeText = root.findViewById(R.id.receivedNoticeText);
    keyboardLayout = root.findViewById(R.id.keyboardLayout);
    // The stub must be found now, before anything inflates it. An inflated ViewStub leaves the
    // tree, so a later lookup by this id would no longer find it.
    profileBannerStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.profileBannerStub));
    // The proxy reads its containing binding when the stub inflates, so this link must be set
    // before any inflate call on it.
    profileBannerStub.setContainingBinding(this);
    sayHiNoticeStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.sayHiNoticeStub));
    sayHiNoticeStub.setContainingBinding(this);
  }

  /**
   * Returns the abstract type. The subclass that is built depends on the binding DataBindingUtil
   * has registered for the layout.
   */
  public static InboxConversationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_inbox_conversation, root, attachToRoot);
  }
}
