package com.mingle.twine.coins.dialog;

/** Answers of the say-hi confirmation dialog. */
public interface SayHiDialogListener {

    /** The user confirmed or cancelled sending a hi. */
    interface SayHiResultListener {
        void onConfirm();

        void onCancel();
    }
}
