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
    private static final AppEventBus INSTANCE = new AppEventBus();
    private DialogFragment currentDialog;

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public DialogFragment getCurrentDialog() {
        if (currentDialog != null && !currentDialog.isAdded()) {
            currentDialog = null;
        }
        return currentDialog;
    }

    public void showDialog(DialogFragment dialog) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            currentDialog = dialog;
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                    dialog.getClass().getSimpleName());
        }
    }

    /** Posts an app-wide event (sign-out) to the subscribers of the default bus. */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
