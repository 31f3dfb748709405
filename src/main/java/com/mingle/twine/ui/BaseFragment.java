/*
 * Subclasses return their view from createView, which onCreateView forwards to. Work on the host
 * goes through runWithActivity, and showLoading and hideLoading use it to reach the progress
 * dialog of a TwineBaseActivity. Rx subscriptions passed to addDisposable are disposed in
 * onDestroy.
 */
package com.mingle.twine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.activities.TwineBaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: a subclass builds its view in createView, runs code that needs the
 * host only while one is attached, and shows the host's progress dialog while a request runs.
 */
public abstract class BaseFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Code that runs with the attached activity. */
    public interface ActivityAction {
        /**
         * Called synchronously, and only when all the checks in runWithActivity pass.
         */
        void onActivityReady(@NonNull FragmentActivity activity);
    }

    protected abstract View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /** Runs the action only while the fragment is added to a live activity. */
    public void runWithActivity(@NonNull ActivityAction action) {
        FragmentActivity activity = getActivity();
        // getActivity can still return an activity while the fragment is detaching or the activity
        // is finishing, so all three checks must pass.
        if (activity != null && isAdded() && !activity.isFinishing()) {
            action.onActivityReady(activity);
        }
    }

    public void showLoading(boolean cancelable) {
        runWithActivity(activity -> {
            // A host that is not a TwineBaseActivity shows no dialog.
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).showProgress(cancelable);
            }
        });
    }

    public void hideLoading() {
        runWithActivity(activity -> {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).hideProgress();
            }
        });
    }

    /** Keeps a subscription until the fragment is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription but leaves the container usable; dispose would instead
        // dispose anything added later at once.
        disposables.clear();
        super.onDestroy();
    }
}
