/*
 * Immutable event carrying the loaded ad list by reference, so receivers share the poster's list
 * rather than a copy.
 */
package com.mingle.twine.models.eventbus;

import com.appodeal.ads.NativeAd;

import java.util.List;

/** Native ads loaded for the inbox list. */
public class InboxMessageNewNativeAdEvent {
    private final List<NativeAd> ads;

    public InboxMessageNewNativeAdEvent(List<NativeAd> ads) {
        this.ads = ads;
    }

    public List<NativeAd> getAds() {
        return ads;
    }
}
