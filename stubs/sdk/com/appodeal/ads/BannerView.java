/*
 * Stand-in for the Appodeal SDK's banner container (com.appodeal.ads.BannerView): an empty
 * frame, since the Appodeal stand-in shows no banners.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
