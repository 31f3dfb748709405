/*
 * Base Observer for streams that run only for their side effects. The Disposable is not kept,
 * emitted values and completion are dropped, and only an error reaches ErrorLogger.
 */
package com.mingle.twine.utils.observers;

import com.mingle.global.http.ErrorLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes only to start a request; values are ignored and an error is logged.
 */
public class DefaultSubscriber<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.logError(e);
    }

    @Override
    public void onComplete() {
    }
}
