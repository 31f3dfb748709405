/*
 * A concrete binding for a Meet card that looks up the card's views by id under root and hands
 * them to MediaCardBinding, then tags the root. Every data-binding hook is a no-op: no variable is
 * accepted, nothing is ever pending and nothing is rebound, so callers set the card's content
 * through the view fields themselves.
 */
package com.mingle.twine.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

/** A Meet card (layout_meet_new_item) under the media-card binding. */
public class LayoutMeetNewItemBinding extends MediaCardBinding {
  public LayoutMeetNewItemBinding(DataBindingComponent bindingComponent, View root) {
    // The root is cast to CardView, so a layout whose root is some other view type throws
    // ClassCastException here. The arguments are positional and must stay in the order of the
    // superclass parameters, and any id the layout lacks is passed as null.
    super(bindingComponent, root, 0,
        (androidx.cardview.widget.CardView) root,
        root.findViewById(R.id.frameLayoutTop),
        root.findViewById(R.id.imageViewPauseVideo),
        root.findViewById(R.id.imageViewSwipeInfo),
        root.findViewById(R.id.imageViewStepOne),
        root.findViewById(R.id.imageViewStepTwo),
        root.findViewById(R.id.stepThree),
        root.findViewById(R.id.imageViewStepFour),
        root.findViewById(R.id.imageViewStepFive),
        root.findViewById(R.id.layoutSuggestionsBottomBar),
        root.findViewById(R.id.cardViewDownArrow),
        root.findViewById(R.id.lottieAnimationViewHandHint),
        root.findViewById(R.id.lottieHandContainer),
        root.findViewById(R.id.placeHolderTopShadow),
        root.findViewById(R.id.photoThumbViewHolder),
        root.findViewById(R.id.textViewPhotoCount),
        root.findViewById(R.id.textViewStatus),
        root.findViewById(R.id.textViewUserAge),
        root.findViewById(R.id.textViewUserName),
        root.findViewById(R.id.upArrowBtnForSuggestionSlide),
        root.findViewById(R.id.videoView));
    // Runs after the superclass has stored every view, so the tag binds the root to a fully built
    // object that DataBindingUtil lookups on that root can return.
    setRootTag(root);
  }

  /**
   * Returning false tells the caller that variableId is not a variable of this layout, so every
   * setVariable call is declined.
   */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  /**
   * Empty because the card has no bound expressions to evaluate; a pending-bindings pass therefore
   * changes no view.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
