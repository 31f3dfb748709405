/*
 * Routes the dialog fragment's onCreateView to the abstract onCreateSheetView, so each subclass
 * supplies the sheet body while the Material bottom-sheet dialog wraps it.
 */
package com.mingle.twine.coins.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of the app's bottom sheets: a subclass builds the sheet's content in onCreateSheetView. */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    protected abstract View onCreateSheetView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever the subclass returns, null included, becomes the fragment's view.
        return onCreateSheetView(inflater, container, savedInstanceState);
    }
}
