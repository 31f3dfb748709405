/*
 * SwipeLayout calls these only when a smooth open or close animation runs to its end, never after
 * a cancelled one, and passes itself as the layout.
 */
package com.mingle.global.widgets.swipelayout.listener;

import com.mingle.global.widgets.swipelayout.view.SwipeLayout;

/**
 * Told when a swipe layout's end menu has finished opening or closing; override what you need.
 */
public class SimpleSwipeSwitchListener {

    public void endMenuClosed(SwipeLayout layout) {
    }

    public void endMenuOpened(SwipeLayout layout) {
    }
}
