package com.mingle.twine.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.mingle.twine.TwineApplication;

/**
 * Alert dialogs shown over the current activity; nothing is shown while no activity is on screen.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * Called back from a dialog's confirm button, or when it is dismissed another way.
     */
    public interface DialogCallback {
        void onConfirm();

        void onDismiss();
    }

    /**
     * Tells the user the service is under maintenance until endTime.
     */
    public static AlertDialog showMaintenance(String title, String message, String endTime) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        String text = endTime == null || endTime.isEmpty() ? message : message + "\n" + endTime;
        return showDialog(activity, title, text, activity == null ? null
                : activity.getString(android.R.string.ok), true, false, null, null);
    }

    /**
     * A message with an icon and one confirm button.
     */
    public static AlertDialog showDialog(String message, @DrawableRes int icon, DialogCallback callback) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        boolean[] confirmed = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setOnDismissListener(d -> {
                    if (!confirmed[0] && callback != null) {
                        callback.onDismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A message with a positive button and, if asked for, a cancel button.
     */
    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String positiveText, boolean cancelable,
                                         boolean showNegative,
                                         DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, onPositive)
                .setOnDismissListener(onDismiss);
        if (showNegative) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
