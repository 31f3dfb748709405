/*
 * Stand-in for the Appodeal SDK's NativeMediaView (com.appodeal.ads.NativeMediaView): an empty frame, since the
 * Appodeal stand-in loads no native ads.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
