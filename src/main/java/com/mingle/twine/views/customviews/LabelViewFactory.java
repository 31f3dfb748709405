/*
 * Makes a wrap-content TextView that shows the label's name on the label background, with vertical
 * padding half the horizontal padding.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.models.Label;

/** Builds the chip that shows a profile tag. */
public final class LabelViewFactory {
    private LabelViewFactory() {
    }

    public static View create(Context context, Label label) {
        TextView view = new TextView(context);
        view.setText(label.getName());
        view.setBackgroundResource(R.drawable.tw_label_background);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.tw_label_padding);
        // Integer division rounds down, e.g. 16 gives 16 left and right and 8 top and bottom,
        // while 15 gives 7.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // MarginLayoutParams gives callers margin fields to set before the chip is added.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
