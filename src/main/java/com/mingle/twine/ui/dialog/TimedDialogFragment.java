/*
 * Shows a dialog that holds only a spinner, and dismisses itself when a delay posted on the main
 * thread runs out.
 */
package com.mingle.twine.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A progress dialog that closes itself after the given time (2 s unless told otherwise). */
public class TimedDialogFragment extends DialogFragment {
    private static final String KEY_DURATION = "duration";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TimedDialogFragment newInstance(long durationMillis) {
        TimedDialogFragment fragment = new TimedDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_DURATION, durationMillis);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setView(new ProgressBar(requireContext())).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no arguments, or no duration key, the delay is 2000 ms. This is the case for a
        // dialog built with the plain constructor.
        long duration = getArguments() != null ? getArguments().getLong(KEY_DURATION, 2000L) : 2000L;
        // Each start posts the full delay again, so a dialog that is hidden and shown again waits
        // the whole time anew. State loss is allowed because the delay can end after state is
        // saved.
        handler.postDelayed(this::dismissAllowingStateLoss, duration);
    }

    @Override
    public void onStop() {
        // Clears the pending dismiss so it never runs while the dialog is stopped.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
