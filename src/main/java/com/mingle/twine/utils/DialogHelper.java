package com.mingle.twine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.ui.dialog.NetworkErrorDialog;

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

    /** A message with an OK button; the listener, if any, runs on OK. */
    public static AlertDialog showMessage(Context context, String message, View.OnClickListener onOk) {
        return simple(context, null, message, android.R.string.ok, onOk, 0, null);
    }

    /** An error message with an OK button. */
    public static AlertDialog showError(Context context, String message, View.OnClickListener onOk) {
        return simple(context, null, message, android.R.string.ok, onOk, 0, null);
    }

    /** A titled message with an OK button. */
    public static AlertDialog showInfoDialog(Context context, String title, String message, View.OnClickListener onOk) {
        return simple(context, title, message, android.R.string.ok, onOk, 0, null);
    }

    /** A titled warning whose retry button runs the listener. */
    public static AlertDialog showAlert(Context context, String title, String message, View.OnClickListener onRetry) {
        return simple(context, title, message, R.string.tw_retry, onRetry, android.R.string.cancel, null);
    }

    /** Asks to confirm: OK runs onConfirm, cancel runs onCancel. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        return simple(context, title, message, android.R.string.ok, onConfirm, android.R.string.cancel, onCancel);
    }

    /** Offers to retry after a failure; cancel runs onCancel. */
    public static AlertDialog showRetryDialog(Context context, String title, String message,
                                              View.OnClickListener onRetry, View.OnClickListener onCancel) {
        AlertDialog dialog = simple(context, title, message, R.string.tw_retry, onRetry, android.R.string.cancel, onCancel);
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    /** Tells the user the account is banned, with the support address; OK runs onOk. */
    public static AlertDialog showBanDialog(Context context, String message, String supportEmail,
                                           View.OnClickListener onOk, boolean cancelable) {
        AlertDialog dialog = simple(context, null, message + "\n" + supportEmail, android.R.string.ok, onOk, 0, null);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return dialog;
    }

    /** A short message at the given place on the screen. */
    public static void showToast(Context context, String message, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    /** The no-network dialog, tagged so the screen can find and dismiss it when the network is back. */
    public static void showNoNetwork(FragmentActivity activity, String message) {
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        NetworkErrorDialog.newInstance(message)
                .show(activity.getSupportFragmentManager(), NetworkErrorDialog.class.getName());
    }

    private static AlertDialog simple(Context context, String title, String message, int positive,
                                      View.OnClickListener onPositive, int negative,
                                      View.OnClickListener onNegative) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(null);
                    }
                });
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, (d, which) -> {
                if (onNegative != null) {
                    onNegative.onClick(null);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
