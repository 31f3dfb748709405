/*
 * Opens the soft keyboard for a text field. Focus is moved to the field first, since the input
 * method attaches to the focused view.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard helpers. */
public final class InputUtils {
    private InputUtils() {
    }

    /** Focuses the field, puts the cursor at its end and opens the keyboard for it. */
    public static void showKeyboard(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        editText.requestFocus();
        // Selecting at length() puts the cursor after the last character.
        editText.setSelection(editText.length());
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
