/*
 * Shows a message with an OK button that only closes the dialog.
 */
package com.mingle.twine.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Tells that the network is gone; the screen dismisses it when the network is back. */
public class NetworkErrorDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    /**
     * The message travels in the arguments, so a rebuilt dialog shows it again. A dialog made
     * without newInstance has no arguments, and requireArguments then throws.
     */
    public static NetworkErrorDialog newInstance(String message) {
        NetworkErrorDialog dialog = new NetworkErrorDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
