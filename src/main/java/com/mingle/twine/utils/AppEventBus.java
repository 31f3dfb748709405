/*
 * Keeps the dialog shown last and routes posted events. Dialog fragments are shown over the
 * current activity, and anything else goes to the default EventBus. A dialog is recorded as
 * current only once it is actually shown, and getCurrentDialog forgets it as soon as it is no
 * longer added.
 */
package com.mingle.twine.utils;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.TwineApplication;

/**
 * Shows app-wide dialogs over whatever activity is current and remembers the last one shown.
 */
public final class AppEventBus {
    /** The one instance, as the Kotlin callers name it. */
    public static final AppEventBus instance = new AppEventBus();
    private DialogFragment currentDialog;

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return instance;
    }

    public DialogFragment getCurrentDialog() {
        // A dismissed dialog is no longer added, so the caller gets null instead of a stale
        // dialog.
        if (currentDialog != null && !currentDialog.isAdded()) {
            currentDialog = null;
        }
        return currentDialog;
    }

    /**
     * Shows a dialog posted from anywhere over the current activity; any other app-wide event
     * (sign-out) goes to the subscribers of the default bus.
     */
    public void post(Object event) {
        if (event instanceof DialogFragment) {
            showDialog((DialogFragment) event);
        } else {
            // Such events reach only the subscribers registered on EventBus.getDefault().
            EventBus.getDefault().post(event);
        }
    }

    /** Tracks a dialog as the current one; show puts it on screen too (false: it is already shown). */
    public void register(Object dialog, boolean show) {
        if (dialog instanceof DialogFragment) {
            if (show) {
                showDialog((DialogFragment) dialog);
            } else {
                currentDialog = (DialogFragment) dialog;
            }
        }
    }

    public void unregister(Object dialog) {
        // Only the dialog currently tracked is cleared; unregistering any other dialog leaves the
        // current one in place.
        if (currentDialog == dialog) {
            currentDialog = null;
        }
    }

    public void showDialog(DialogFragment dialog) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        // Without a live FragmentActivity the dialog is dropped, and the current dialog stays as
        // it was.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            currentDialog = dialog;
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                    dialog.getClass().getSimpleName());
        }
    }


    /** The main screen is gone: no dialog of it stays current. */
    public void clear() {
        currentDialog = null;
    }
}
