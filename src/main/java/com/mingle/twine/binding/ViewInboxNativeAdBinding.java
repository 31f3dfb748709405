/*
 * An abstract binding for an inbox native-ad row that hands NativeAdBinding only two real views,
 * the ad view and its template, and passes null for every other slot. Its data-binding hooks are
 * no-ops, so the row is filled through the ad views rather than through bound variables.
 */
package com.mingle.twine.binding;

import android.view.View;

import com.appodeal.ads.NativeAdView;

import com.innovate.ThaiSocial.R;

/** A native ad row of the inbox (view_inbox_native_ad). */
public abstract class ViewInboxNativeAdBinding extends NativeAdBinding {
  protected ViewInboxNativeAdBinding(Object bindingComponent, View root) {
    // The arguments are positional and follow the order of NativeAdBinding's parameters. Every
    // null slot leaves the matching superclass field null for this layout, so shared ad code must
    // tolerate those nulls.
    super(bindingComponent, root, 0, null, null, null, root.findViewById(R.id.nativeAdView), null,
        root.findViewById(R.id.nativeAdTemplate), null, null, null, null);
  }

  /**
   * Returning false declines every variable, because this row binds none.
   */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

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
