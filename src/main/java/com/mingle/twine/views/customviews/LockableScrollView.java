/*
 * A ScrollView that checks a flag on each touch; while the flag is false it neither intercepts nor
 * handles events, so drags reach its children instead.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A scroll view whose scrolling can be turned off, e.g. while a pager inside it is dragged. */
public class LockableScrollView extends ScrollView {
    private boolean scrollEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && skips the super call when scrolling is disabled, so the ScrollView does not track the
        // gesture either.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
