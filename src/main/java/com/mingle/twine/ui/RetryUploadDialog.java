/*
 * Builds a message dialog whose add-photo button forwards to the click listener the host screen
 * set, while cancel only closes it. The listener lives in a plain field, so when the system
 * rebuilds the dialog it starts with the field null, and the button then just closes the dialog.
 */
package com.mingle.twine.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.innovate.ThaiSocial.R;

/** Asks a member without a photo to add one before liking or saying hi; the action goes to the listener the screen sets. */
public class RetryUploadDialog extends DialogFragment {
    private View.OnClickListener onRetryClickListener;

    public void setOnRetryClickListener(View.OnClickListener listener) {
        onRetryClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tw_upload_failed_retry)
                .setPositiveButton(R.string.tw_my_profile_add_photo, (dialog, which) -> {
                    if (onRetryClickListener != null) {
                        // The listener gets null for its view, so it must not read the argument.
                        onRetryClickListener.onClick(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
