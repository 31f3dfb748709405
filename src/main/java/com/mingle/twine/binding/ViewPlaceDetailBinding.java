/*
 * Abstract data binding for a place row whose two text views are handed in by a subclass rather
 * than looked up here.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Views of view_place_detail, one row of the place search results. */
public abstract class ViewPlaceDetailBinding extends ViewDataBinding {
  public final TextView tvPlaceLocation;
  public final TextView tvPlaceName;

  protected ViewPlaceDetailBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvPlaceLocation, TextView tvPlaceName) {
    super(bindingComponent, root, localFieldCount);
    this.tvPlaceLocation = tvPlaceLocation;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Returning false tells the data binding framework that this layout uses no variable, whatever
    // id is given.
    return false;
  }
}
