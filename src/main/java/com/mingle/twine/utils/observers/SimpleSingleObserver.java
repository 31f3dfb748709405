/*
 * Leaves onSuccess abstract for subclasses. onSubscribe ignores the Disposable and onError hands
 * the throwable to ErrorLogger, so a subclass writes only the success path.
 */
package com.mingle.twine.utils.observers;

import com.mingle.global.http.ErrorLogger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that only needs onSuccess; an error is logged.
 */
public abstract class SimpleSingleObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.logError(e);
    }
}
