/*
 * Adds nothing to SwipeLayout; the two-argument constructor is the one that layout inflation uses.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sideways swipe row used in lists; see {@link SwipeLayout}.
 */
public class SwipeHorizontalLayout extends SwipeLayout {

    public SwipeHorizontalLayout(Context context) {
        super(context);
    }

    public SwipeHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
