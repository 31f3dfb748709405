/*
 * Turns each kind of notice into one line of text and an optional icon, then shows it as a long
 * snackbar over the current activity's content view. A given callback adds the open action and
 * hears exactly one outcome: onConfirm when the action is tapped, onCancel on any other dismissal.
 */
package com.mingle.twine.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;

/**
 * A notification shown inside the app, over the current screen: its icon and text, with an "Open"
 * action that confirms; closing it any other way cancels.
 */
public final class InAppNotification {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private InAppNotification() {
    }

    public static void showSimpleNotification(String message, int iconRes, Callback callback) {
        show(message, iconRes, callback);
    }

    public static void showAvatarNotification(String message, String avatarUrl, boolean roundAvatar,
                                              String photoUrl, Callback callback) {
        // Shown as plain text with no icon; an iconRes of 0 draws no drawable.
        show(message, 0, callback);
    }

    public static void showRichNotification(String title, String message, String avatarUrl,
                                            boolean roundAvatar, int iconRes, Callback callback) {
        // For example, title "Anna" and message "Hi" give "Anna: Hi"; an empty or null message
        // leaves just "Anna".
        show(TextUtils.isEmpty(message) ? title : title + ": " + message, iconRes, callback);
    }

    private static void show(String text, int iconRes, Callback callback) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        // Without a live current activity nothing is shown, and the callback is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        Snackbar bar = Snackbar.make(content, text, Snackbar.LENGTH_LONG);
        TextView textView = bar.getView().findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (callback != null) {
            bar.setAction(R.string.tw_in_app_notification_open, v -> callback.onConfirm());
            bar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // A timeout, a swipe or a newer snackbar all count as cancel; only a tap on
                    // the action confirms.
                    if (event != DISMISS_EVENT_ACTION) {
                        callback.onCancel();
                    }
                }
            });
        }
        bar.show();
    }
}
