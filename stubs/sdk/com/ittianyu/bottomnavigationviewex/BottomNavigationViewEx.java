// Stand-in for BottomNavigationViewEx (not served by a registry): material's BottomNavigationView
// with the few extras the main screen calls (item count, item views, icon size, typeface, modes).
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemCount() {
        return getMenu().size();
    }

    /** The view of the tab at index, which badges are added into. */
    public BottomNavigationItemView getBottomNavigationItemView(int index) {
        return (BottomNavigationItemView) ((ViewGroup) getChildAt(0)).getChildAt(index);
    }

    public void enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Without shifting mode every tab shows its label. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        enableShiftingMode(enable);
    }

    /** Icons are square here: the width sets the size. */
    public void setIconSizeAt(int index, float widthDp, float heightDp) {
        // heightDp is ignored: 24 dp wide and 30 dp tall gives a 24 dp square, where the library
        // sizes width and height apart.
        getBottomNavigationItemView(index).setIconSize(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics()));
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getItemCount(); i++) {
            setTypeface(getBottomNavigationItemView(i), typeface);
        }
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTypeface(((ViewGroup) view).getChildAt(i), typeface);
            }
        }
    }
}
