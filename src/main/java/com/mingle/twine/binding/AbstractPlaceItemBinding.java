/*
 * Adds nothing to ViewPlaceDetailBinding. The place name and location text views and the three
 * base arguments pass straight to its constructor.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

/** The place row binding under the name PlaceItemBinding extends; its views are in ViewPlaceDetailBinding. */
public abstract class AbstractPlaceItemBinding extends ViewPlaceDetailBinding {
  protected AbstractPlaceItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvPlaceLocation, TextView tvPlaceName) {
    super(bindingComponent, root, localFieldCount, tvPlaceLocation, tvPlaceName);
  }
}
