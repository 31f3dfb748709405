/*
 * Finds every view the ScreenButtonsBinding base takes, by id in the inflated root, and hands them
 * over in one constructor call with 0 as the local field count. It observes nothing and has no
 * variables, so every data-binding hook is overridden to do nothing.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

/** The invite-friends screen (activity_invite_friend) under the screen-buttons binding. */
public class ActivityInviteFriendBinding extends ScreenButtonsBinding {
  public ActivityInviteFriendBinding(DataBindingComponent bindingComponent, View root) {
    // The root is cast for the CoordinatorLayout argument, so a layout with any other root type
    // throws ClassCastException here. Ids absent from the layout arrive as null.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.buttonFirst),
        root.findViewById(R.id.buttonSecond),
        root.findViewById(R.id.buttonThird),
        root.findViewById(R.id.buttonFourth),
        root.findViewById(R.id.buttonFifth),
        root.findViewById(R.id.buttonSixth),
        root.findViewById(R.id.buttonSeventh),
        root.findViewById(R.id.buttonEighth),
        root.findViewById(R.id.imgThird),
        root.findViewById(R.id.imgSixth),
        root.findViewById(R.id.imgFifth),
        root.findViewById(R.id.imgExtra),
        root.findViewById(R.id.layoutTop),
        root.findViewById(R.id.layoutMiddle),
        root.findViewById(R.id.layoutBottom),
        root.findViewById(R.id.layoutExtra),
        root.findViewById(R.id.layoutLeft),
        root.findViewById(R.id.layoutCenter),
        root.findViewById(R.id.layoutRight),
        (androidx.coordinatorlayout.widget.CoordinatorLayout) root,
        root.findViewById(R.id.viewDividerOne),
        root.findViewById(R.id.viewDividerTwo),
        root.findViewById(R.id.viewDividerThree),
        root.findViewById(R.id.viewDividerFour),
        root.findViewById(R.id.toolbar),
        root.findViewById(R.id.textViewThird),
        root.findViewById(R.id.textViewSubtitle),
        root.findViewById(R.id.textViewFirst),
        root.findViewById(R.id.textViewFifth),
        root.findViewById(R.id.textViewCaption),
        root.findViewById(R.id.textViewExtra),
        root.findViewById(R.id.textViewSixth),
        root.findViewById(R.id.textViewSeventh),
        root.findViewById(R.id.textViewEighth),
        root.findViewById(R.id.viewSpacerOne),
        root.findViewById(R.id.viewSpacerTwo),
        root.findViewById(R.id.viewSpacerThree),
        root.findViewById(R.id.viewSpacerFour));
    // Tags the root with this binding, so the binding can be found again from its root view.
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  /**
   * Nothing is ever pending, so executePendingBindings has no work to do.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * No observable fields are registered, so no change is ever reported and every notice returns
   * false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
