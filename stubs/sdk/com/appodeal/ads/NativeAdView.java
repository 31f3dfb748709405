/*
 * Stand-in for the Appodeal SDK's NativeAdView (com.appodeal.ads.NativeAdView): an empty frame, since the
 * Appodeal stand-in loads no native ads.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * unregisterViewForInteraction does nothing here, since no ad is ever registered with this view.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Detaches the ad shown in this view from its click tracking. */
    public void unregisterViewForInteraction() {
    }
}
