/*
 * Binds a place list item: a root ConstraintLayout holding name and location text views, with no
 * binding expressions. mapBindings fills a three-slot array, with the root at 0 and the two text
 * views at the slots listed in sViewsWithIds. The constructor passes them to
 * AbstractPlaceItemBinding and keeps the root privately. A dirty flag guarded by this object's
 * lock tracks whether a bind is pending.
 */
package com.mingle.twine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.ThaiSocial.R;

public class PlaceItemBinding extends AbstractPlaceItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot numbers start at 1 because slot 0 holds the root.
    sViewsWithIds.put(R.id.tvPlaceName, 1);
    sViewsWithIds.put(R.id.tvPlaceLocation, 2);
  }
  // views
  private final ConstraintLayout mboundView0;

  public PlaceItemBinding(DataBindingComponent bindingComponent, View root) {
    // 3 is the root plus the two mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private PlaceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 (tvPlaceLocation) is passed before slot 1 (tvPlaceName) to follow the parent
    // constructor's parameter order.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // The root is kept here because the parent receives only the two text views.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root's inflated tag before setRootTag stores this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones initial value with a single pending bit, then schedules a bind.
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions exist, so binding only clears the flag.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so no change is reported and no rebind follows.
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
