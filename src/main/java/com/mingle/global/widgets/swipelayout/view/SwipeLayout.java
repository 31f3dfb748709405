/*
 * The first child is laid out normally and the other children are strung to the right of it. They
 * come into view by scrolling the layout horizontally: drags set scrollX directly, and a
 * ValueAnimator settles it at 0 or at the menu width when the finger lifts. downX, downY,
 * downScroll and dragging are set in the intercept handler and read again in onTouchEvent.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener;

/**
 * A row whose first child is the content and whose other children form the end menu, laid out
 * past the content's end edge. Dragging the row sideways slides the menu in; letting go opens it
 * fully when more than half is shown, and closes it otherwise.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private SimpleSwipeSwitchListener swipeListener;
    /**
     * The running settle animation, kept so that a new one can cancel it first.
     */
    private ValueAnimator animator;
    private float downX;
    private float downY;
    /**
     * The scroll offset at finger-down. Drags add the finger's travel to it, so a drag can also
     * start from an open menu.
     */
    private int downScroll;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SimpleSwipeSwitchListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 1080-wide row with menu children 200 and 150 wide places them at 1080 to 1280
        // and 1280 to 1430, just off screen, with a menu width of 350.
        int x = right - left;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, child.getTop(), x + child.getMeasuredWidth(), child.getBottom());
            x += child.getMeasuredWidth();
        }
    }

    /** Width of the end menu, the farthest the row scrolls. */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isMenuOpen() {
        // True for any positive scroll, so a half-dragged row counts as open.
        return getScrollX() > 0;
    }

    public void smoothOpenEndMenu() {
        smoothScrollTo(menuWidth());
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too, so this flag keeps a
            // cancelled run from reporting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && swipeListener != null) {
                    if (target > 0) {
                        swipeListener.endMenuOpened(SwipeLayout.this);
                    } else {
                        swipeListener.endMenuClosed(SwipeLayout.this);
                    }
                }
            }
        });
        animator.setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // A drag needs more than the slop sideways and more sideways than vertical travel,
                // so a mostly vertical move still scrolls the list.
                dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
                if (dragging) {
                    // Keeps the parent list from taking the gesture for vertical scrolling once
                    // the row has claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content while the menu is open closes the menu
                if (isMenuOpen() && event.getX() < getWidth() - getScrollX()) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Also starts a drag when events come straight here, as when no child took the
                // down, and skips the vertical check of the intercept path.
                if (dragging || Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Moving left raises the scroll. Example: downScroll 0, downX 900 and x 700
                    // give 200, which is then clamped to 0..menuWidth().
                    int scroll = downScroll + (int) (downX - event.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Integer half: with a 350 menu, a scrollX of 176 opens and 175 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        smoothOpenEndMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                super.onTouchEvent(event);
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming here even
                // when the row is not clickable.
                return true;
        }
    }
}
