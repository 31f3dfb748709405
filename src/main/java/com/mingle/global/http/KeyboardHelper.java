/*
 * Hides the soft keyboard through the InputMethodManager for a window token; the one-argument form
 * finds the token itself, and a null activity does nothing.
 */
package com.mingle.global.http;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    /** Hides the soft keyboard of the focused view, or of the window when nothing has focus. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // The decor view is the fallback, so a token exists even when no view has focus.
        hideKeyboard(activity, (view != null ? view : activity.getWindow().getDecorView()).getWindowToken());
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        if (activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 asks for no special hide behaviour.
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
