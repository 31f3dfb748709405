/*
 * Gathers the many views of a screen built from percent-based rows of buttons, inside a
 * coordinator layout with a toolbar. It stores the eight buttons, four row layouts, three column
 * layouts, dividers and spacers under the same names as their parameters. Of the ten text views
 * passed in, only four are kept, under field names that differ from their parameter names. The
 * four image views are dropped. Instances come from a subclass calling the protected constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

abstract public class ScreenButtonsBinding extends ViewDataBinding {
  // views
  public final Button buttonFirst;
  public final Button buttonSecond;
  public final Button buttonThird;
  public final Button buttonFourth;
  public final Button buttonFifth;
  public final Button buttonSixth;
  public final Button buttonSeventh;
  public final Button buttonEighth;
  public final PercentRelativeLayout layoutTop;
  public final PercentRelativeLayout layoutMiddle;
  public final PercentRelativeLayout layoutBottom;
  public final PercentRelativeLayout layoutExtra;
  public final LinearLayout layoutLeft;
  public final LinearLayout layoutCenter;
  public final LinearLayout layoutRight;
  public final CoordinatorLayout coordinatorLayout;
  public final View viewDividerOne;
  public final View viewDividerTwo;
  public final View viewDividerThree;
  public final View viewDividerFour;
  public final Toolbar toolbar;
  public final TextView textViewTitle;
  public final TextView textViewSubtitle;
  public final TextView textViewCaption;
  public final TextView textViewFooter;
  public final View viewSpacerOne;
  public final View viewSpacerTwo;
  public final View viewSpacerThree;
  public final View viewSpacerFour;

  /**
   * Parameter order is fixed and must match the subclass call; this signature mixes image views
   * between the buttons and layouts, and text views between the toolbar and spacers.
   */
  protected ScreenButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button buttonFirst, Button buttonSecond, Button buttonThird, Button buttonFourth
      , Button buttonFifth, Button buttonSixth, Button buttonSeventh, Button buttonEighth
      , ImageView imgThird, ImageView imgSixth, ImageView imgFifth, ImageView imgExtra
      , PercentRelativeLayout layoutTop, PercentRelativeLayout layoutMiddle
      , PercentRelativeLayout layoutBottom, PercentRelativeLayout layoutExtra, LinearLayout layoutLeft
      , LinearLayout layoutCenter, LinearLayout layoutRight, CoordinatorLayout coordinatorLayout
      , View viewDividerOne, View viewDividerTwo, View viewDividerThree, View viewDividerFour, Toolbar toolbar
      , TextView textViewThird, TextView textViewSubtitle, TextView textViewFirst
      , TextView textViewFifth, TextView textViewCaption, TextView textViewExtra
      , TextView textViewSixth, TextView textViewSeventh, TextView textViewEighth, View viewSpacerOne
      , View viewSpacerTwo, View viewSpacerThree, View viewSpacerFour) {
    super(_bindingComponent, _root, _localFieldCount);
    // Buttons, layouts, dividers, the coordinator and the toolbar map one-to-one onto fields of
    // the same name.
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.buttonFourth = buttonFourth;
    this.buttonFifth = buttonFifth;
    this.buttonSixth = buttonSixth;
    this.buttonSeventh = buttonSeventh;
    this.buttonEighth = buttonEighth;
    this.layoutTop = layoutTop;
    this.layoutMiddle = layoutMiddle;
    this.layoutBottom = layoutBottom;
    this.layoutExtra = layoutExtra;
    this.layoutLeft = layoutLeft;
    this.layoutCenter = layoutCenter;
    this.layoutRight = layoutRight;
    this.coordinatorLayout = coordinatorLayout;
    this.viewDividerOne = viewDividerOne;
    this.viewDividerTwo = viewDividerTwo;
    this.viewDividerThree = viewDividerThree;
    this.viewDividerFour = viewDividerFour;
    this.toolbar = toolbar;
    // Text fields take their views from different parameters: textViewTitle gets textViewSubtitle,
    // textViewSubtitle gets textViewFirst, textViewCaption gets textViewExtra, and textViewFooter
    // gets textViewSeventh.
    this.textViewTitle = textViewSubtitle;
    this.textViewSubtitle = textViewFirst;
    this.textViewCaption = textViewExtra;
    this.textViewFooter = textViewSeventh;
    // The third, fifth, caption, sixth and eighth text view arguments are not stored; the spacers
    // map by name.
    this.viewSpacerOne = viewSpacerOne;
    this.viewSpacerTwo = viewSpacerTwo;
    this.viewSpacerThree = viewSpacerThree;
    this.viewSpacerFour = viewSpacerFour;
  }
}
