/*
 * On every finger-down, closes each open swipe row except the one under the finger. The choice to
 * intercept is still left to RecyclerView's own logic.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of swipe rows: touching one row closes the menu left open in any other.
 */
public class SupportSwipeLayoutRecyclerView extends RecyclerView {

    public SupportSwipeLayoutRecyclerView(Context context) {
        super(context);
    }

    public SupportSwipeLayoutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the finger lands outside every row, and then every open row closes.
            View touched = findChildViewUnder(event.getX(), event.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only direct children that are SwipeLayouts count; a row wrapped in another view
                // is not found.
                SwipeLayout row = child instanceof SwipeLayout ? (SwipeLayout) child : null;
                if (row != null && child != touched && row.isMenuOpen()) {
                    row.smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
