/*
 * Lets one generic list hold both kinds of row. Each constructor fills one field and leaves the
 * other null, so hasItem tells which side a row holds.
 */
package com.mingle.twine.models;

import com.appodeal.ads.NativeAd;

/** One row of a list that mixes items and native ads: holds either an item or an ad. */
public class NativeAdWrapper<T> {
    private final T item;
    private final NativeAd nativeAd;

    public NativeAdWrapper(T item) {
        this.item = item;
        this.nativeAd = null;
    }

    public NativeAdWrapper(NativeAd nativeAd) {
        this.item = null;
        this.nativeAd = nativeAd;
    }

    /**
     * A row built with the item constructor but given a null item also reads false here, as if it
     * were an ad row.
     */
    public boolean hasItem() {
        return item != null;
    }

    public T getItem() {
        return item;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
