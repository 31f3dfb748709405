/*
 * Shows a dialog with a single e-mail field and passes a valid entry to the activity, which must
 * implement PermissionHelper.PermissionListener. PermissionHelper decides whether asking is
 * allowed and is told once the dialog is up.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.coins.dialog.PermissionHelper;

/** Asks a user without an e-mail address for one; the activity hears a valid address. */
public final class EmailPromptUtils {
    private EmailPromptUtils() {
    }

    public static void requestEmail(Activity activity) {
        // Returns without a dialog when the activity is closing, cannot receive the address, or
        // PermissionHelper refuses.
        if (activity.isFinishing() || !(activity instanceof PermissionHelper.PermissionListener)
                || !PermissionHelper.canRequestEmail(activity)) {
            return;
        }
        PermissionHelper.PermissionListener listener = (PermissionHelper.PermissionListener) activity;
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tw_email_prompt_title)
                .setMessage(R.string.tw_email_prompt_message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String email = input.getText().toString().trim();
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        listener.onEmailSelected(email);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Runs right after the dialog appears, whether or not the user later answers.
        PermissionHelper.onEmailRequested(activity);
    }
}
