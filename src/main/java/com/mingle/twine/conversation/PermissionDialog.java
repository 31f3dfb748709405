/*
 * Builds one AlertDialog whose message and settings button depend on the denied flag kept in the
 * arguments, so the choice survives recreation. The location settings are started from the host
 * activity, so that screen receives their result. The dialog closes on any result it receives
 * itself.
 */
package com.mingle.twine.conversation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.innovate.ThaiSocial.R;

/**
 * Asks for location: with the permission denied it opens the app's settings; with location turned
 * off it opens the location settings, whose result (3001) the screen handles.
 */
public class PermissionDialog extends DialogFragment {
    private static final String KEY_DENIED = "denied";

    public static PermissionDialog newInstance(boolean permissionDenied, boolean fromSettings, boolean showFlag) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_DENIED, permissionDenied);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than a field, so it is still present after the system
        // recreates the dialog.
        boolean denied = requireArguments().getBoolean(KEY_DENIED);
        return new AlertDialog.Builder(requireContext())
                .setMessage(denied ? R.string.tw_location_permission_denied : R.string.tw_location_off)
                .setPositiveButton(R.string.tw_open_settings, (dialog, which) -> {
                    if (denied) {
                        // A package URI built from this app's name opens its details page, where
                        // the permission can be granted.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null)));
                    } else {
                        // Started from the activity, not the fragment, so the activity's
                        // onActivityResult gets this request code.
                        requireActivity().startActivityForResult(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3001);
                    }
                })
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dismissAllowingStateLoss closes the dialog even when state has already been saved, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
