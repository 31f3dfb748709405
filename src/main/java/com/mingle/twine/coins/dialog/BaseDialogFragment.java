/*
 * Makes onCreateView delegate to onCreateContentView and ties Rx subscriptions to the view:
 * addDisposable collects them in one CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package com.mingle.twine.coins.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's dialogs: a subclass builds its content in onCreateContentView; work added with
 * addDisposable is disposed with the view.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * There is one composite per fragment instance, reused across view re-creations.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    protected abstract View onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected void addDisposable(Disposable disposable) {
        viewDisposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Unlike dispose, clear disposes the members but still accepts new ones for a later view;
        // it runs before super, so no callback reaches a torn-down view.
        viewDisposables.clear();
        super.onDestroyView();
    }
}
