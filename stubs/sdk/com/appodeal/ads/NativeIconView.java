/*
 * Stand-in for the Appodeal SDK's NativeIconView (com.appodeal.ads.NativeIconView): an empty frame, since the
 * Appodeal stand-in loads no native ads.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeIconView extends FrameLayout {
    public NativeIconView(Context context) {
        super(context);
    }

    public NativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
