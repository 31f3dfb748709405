/*
 * Shows alert dialogs, toasts and snackbars for the app's screens. Methods that take no activity
 * use the application's current activity. Most dialog methods show nothing and return null when
 * the activity is missing or finishing. Most message dialogs go through the private simple
 * builder, which calls the given View.OnClickListener with a null view when a button is pressed.
 * Icon notices go through showDialog with a DialogCallback.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.snackbar.Snackbar;
import com.mingle.global.http.ArrayUtils;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.coins.dialog.FlagOptionDialog;
import com.mingle.twine.coins.dialog.SayHiDialogListener;
import com.mingle.twine.conversation.VideoFragment;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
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
        /**
         * Implement either onConfirm or onAction: the default onConfirm forwards to onAction, so
         * overriding onConfirm skips onAction.
         */
        default void onConfirm() {
            onAction();
        }

        /** The confirm button under the name the main screen's notices use. */
        default void onAction() {
        }

        void onDismiss();
    }

    /** An in-app notice (news since the last login): its icon, the message and one action. */
    public static AlertDialog showNotification(String title, String message, String avatarUrl, boolean roundAvatar,
                                               @DrawableRes int icon, DialogCallback callback) {
        AlertDialog dialog = showDialog(message, icon, callback);
        // A title is added only when there is a dialog and the title is non-empty.
        if (dialog != null && title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    /** The random-reward offer notice. */
    public static AlertDialog showOfferNotification(String message, @DrawableRes int icon, DialogCallback callback) {
        return showDialog(message, icon, callback);
    }

    /**
     * Tells the user the service is under maintenance until endTime.
     */
    public static AlertDialog showMaintenance(String title, String message, String endTime) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        // A non-empty endTime goes on its own line under the message; an empty or null endTime
        // leaves the message alone.
        String text = endTime == null || endTime.isEmpty() ? message : message + "\n" + endTime;
        // With no current activity, the button text is skipped and showDialog returns null.
        return showDialog(activity, title, text, activity == null ? null
                : activity.getString(android.R.string.ok), true, false, null, null);
    }

    /** A question with OK and Cancel; onConfirm hears OK, onCancel (if given) hears Cancel. */
    public static AlertDialog showConfirmation(Context context, String title, String message,
                                               View.OnClickListener onConfirm,
                                               DialogInterface.OnClickListener onCancel) {
        // Needs a live Activity as the context; any other context shows nothing and returns null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .create();
        dialog.show();
        // The button exists only after show(). Its listener is replaced so that OK dismisses the
        // dialog here and only then calls onConfirm, which must not be null.
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.onClick(v);
        });
        return dialog;
    }

    /**
     * A message with an icon and one confirm button.
     */
    public static AlertDialog showDialog(String message, @DrawableRes int icon, DialogCallback callback) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A one-element array, because the lambdas can change its content but cannot change a
        // local variable.
        boolean[] confirmed = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Set before the dialog closes, so the dismiss listener below skips onDismiss.
                    // Each dialog calls either onConfirm or onDismiss, never both.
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

    /** The icon notice under the name the coin dialogs call. */
    public static AlertDialog show(String message, @DrawableRes int icon, DialogCallback callback) {
        return showDialog(message, icon, callback);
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
        // The cancel button has no listener and only closes the dialog. onDismiss still runs, as
        // it does for every other way of closing, OK included.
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

    /** The server's message for a refused request, else the generic one. */
    public static AlertDialog showServerError(Activity activity, Throwable error) {
        String message = null;
        // Only an HTTP error with a response has a body to read. Other errors, or an empty parsed
        // message, fall back to the generic text.
        if (error instanceof retrofit2.HttpException && ((retrofit2.HttpException) error).response() != null) {
            message = TwineApplication.getInstance().getRetrofitHelper()
                    .parseErrorMessage(((retrofit2.HttpException) error).response().errorBody());
        }
        // activity must not be null, because getString runs before showMessage's check.
        return showMessage(activity, message == null || message.isEmpty()
                ? activity.getString(R.string.tw_unknown_server_error) : message, null);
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

    /** A titled question: OK runs onConfirm, cancel runs onCancel. */
    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // Same as showConfirmDialog, which receives the activity as its context.
        return showConfirmDialog(activity, title, message, onConfirm, onCancel);
    }

    /** Offers to retry after a failure; cancel runs onCancel. */
    public static AlertDialog showRetryDialog(Context context, String title, String message,
                                              View.OnClickListener onRetry, View.OnClickListener onCancel) {
        AlertDialog dialog = simple(context, title, message, R.string.tw_retry, onRetry, android.R.string.cancel, onCancel);
        if (dialog != null) {
            // Not cancelable, so only retry or cancel closes it.
            dialog.setCancelable(false);
        }
        return dialog;
    }

    /** Tells the user the account is banned, with the support address; OK runs onOk. */
    public static AlertDialog showBanDialog(Context context, String message, String supportEmail,
                                           View.OnClickListener onOk, boolean cancelable) {
        // The support address goes on its own line under the message.
        AlertDialog dialog = simple(context, null, message + "\n" + supportEmail, android.R.string.ok, onOk, 0, null);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return dialog;
    }

    /** A short message at the given place on the screen. */
    public static void showToast(Context context, String message, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The x offset is always 0; yOffset moves the toast away from the gravity edge.
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    /** The no-network dialog, tagged so the screen can find and dismiss it when the network is back. */
    public static void showNoNetwork(FragmentActivity activity, String message) {
        // Showing a fragment after its activity has saved state would throw, so the dialog is
        // skipped then; activity must not be null.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // The full class name is the tag the dialog can be found by.
        NetworkErrorDialog.newInstance(message)
                .show(activity.getSupportFragmentManager(), NetworkErrorDialog.class.getName());
    }

    private static AlertDialog simple(Context context, String title, String message, int positive,
                                      View.OnClickListener onPositive, int negative,
                                      View.OnClickListener onNegative) {
        // Same dialog, with no custom view.
        return simple(context, title, message, null, positive, onPositive, negative, onNegative);
    }

    private static AlertDialog simple(Context context, String title, String message, View view, int positive,
                                      View.OnClickListener onPositive, int negative,
                                      View.OnClickListener onNegative) {
        // A plain Context passes this check; only null or a finishing Activity stops the dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(positive, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(null);
                    }
                });
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        // A negative of 0 means there is no second button.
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

    /** Tells the user of a new match with the other user and offers the chat; onClose runs when it is closed. */
    public static AlertDialog showMatchDialog(Activity activity, int matchedUserId, int matchedInboxUserId,
                                              String avatarUrl, Runnable onClose) {
        // activity must not be null, because the image view is made before simple's check.
        ImageView avatar = new ImageView(activity);
        // maxHeight takes effect only with adjustViewBounds on, so the avatar is capped at 120 dp.
        avatar.setAdjustViewBounds(true);
        avatar.setMaxHeight(DimenUtils.dpToPx(activity, 120));
        ImageLoader.with(activity).load(avatarUrl).placeholder(R.drawable.tw_avatar_placeholder).into(avatar);
        // Chat opens the conversation with "match" as its source; close only dismisses the dialog.
        AlertDialog dialog = simple(activity, null, activity.getString(R.string.inbox_message_you_two_have_been_matched), avatar,
                R.string.tw_match_chat, v -> com.mingle.twine.activities.InboxConversationActivity.launch(activity,
                        matchedUserId, matchedInboxUserId, null, avatarUrl, null, false, false, "match"), R.string.tw_close, null);
        if (dialog != null && onClose != null) {
            // Runs after any close, the chat button included, since buttons dismiss the dialog.
            // When simple returns null, onClose never runs.
            dialog.setOnDismissListener(d -> onClose.run());
        }
        return dialog;
    }

    /** Report or block/unblock the user; the listener gets the chosen action. */
    public static <T extends VideoFragment.VideoFeedListener & FlagOptionDialog.OptionListener> void showUserMenu(
            Activity activity, FeedUser user, T listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        User me = UserSessionManager.getInstance().getUser();
        // The block or unblock label depends on whether the signed-in user's blocked ids contain
        // this user; with no signed-in user, the user counts as not blocked.
        boolean blocked = me != null && ArrayUtils.contains(me.getBlockedUserIds(), user.getId());
        String[] items = {activity.getString(R.string.tw_report), activity.getString(blocked ? R.string.tw_unblock : R.string.tw_block)};
        // Item 0 is report and item 1 is block or unblock; the handler below relies on this order.
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    // Report needs a FragmentActivity to host the flag dialog; from any other
                    // activity the tap does nothing. Block and unblock both go to
                    // confirmBlockUser.
                    if (which == 0 && activity instanceof FragmentActivity) {
                        FlagOptionDialog.newInstance(listener)
                                .show(((FragmentActivity) activity).getSupportFragmentManager(), FlagOptionDialog.class.getSimpleName());
                    } else if (which == 1) {
                        listener.confirmBlockUser();
                    }
                })
                .show();
    }

    /** Asks before the first hi to the user, which costs credits. */
    public static void showSayHiDialog(Activity activity, FeedUser user, SayHiDialogListener.SayHiResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int cost = 0;
        User me = UserSessionManager.getInstance().getUser();
        if (me != null && me.getChannelSetting() != null) {
            // The cost stays 0 when there is no user or no channel setting. It fills the message
            // together with the user's name.
            cost = me.getChannelSetting().getSpendCreditRules().getSayHiCredits();
        }
        // Confirm and cancel go to the listener; closing with back or an outside tap calls
        // neither.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tw_say_hi_confirm, user.getName(), cost))
                .setPositiveButton(R.string.tw_say_hi, (d, w) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .show();
    }

    /** Not enough credits for the action named by source. */
    public static void showCreditsDialog(Activity activity, String source) {
        // activity must not be null, because getString runs first. The get-coins screen opens with
        // the given source.
        simple(activity, null, activity.getString(R.string.tw_not_enough_coins), R.string.tw_get_coins_title,
                v -> activity.startActivity(com.mingle.twine.activities.GetCoinsActivity.createIntent(activity, source)),
                android.R.string.cancel, null);
    }

    /** The content is locked until the user unlocks it. */
    public static void showNeedUnlockDialog(Activity activity, VideoFragment.VideoFeedListener listener) {
        // Shows the credits dialog with "unlock" as its source.
        showCreditsDialog(activity, "unlock");
    }

    /** A short message at the bottom of the screen, offset from the bottom by bottomMargin pixels. */
    public static void showSnackbar(Activity activity, String message, int bottomMargin, int duration) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A duration of 0 gives a short snackbar, and any other value a long one. The bottom
        // margin is set in pixels on the snackbar view's margin params.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message,
                duration == 0 ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
        ((ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams()).bottomMargin = bottomMargin;
        snackbar.show();
    }
}
