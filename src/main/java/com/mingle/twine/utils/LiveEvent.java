/*
 * Wraps each observer so that it fires only while a pending flag is set. setValue raises the flag,
 * and the first delivery clears it.
 */
package com.mingle.twine.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-shot signals: each value set reaches the observers once, not again on
 * re-subscription.
 */
public class LiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The flag is shared by all observers, so only the first one to run gets the value. An
            // observer that subscribes again finds the flag already cleared.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
