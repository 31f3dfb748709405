/*
 * Base observer for Completable calls whose result nobody waits for. The Disposable is not kept
 * and completion does nothing, so only an error, which is passed to ErrorLogger, leaves a trace.
 */
package com.mingle.twine.utils.observers;

import com.mingle.global.http.ErrorLogger;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for a fire-and-forget API call: completion is ignored, an error is logged. Subclasses
 * override what they need.
 */
public class ApiCallback implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.logError(e);
    }
}
