/*
 * Gives one transformer that subscribes upstream on Rx's io pool and delivers results on the
 * Android main thread, usable through compose on Single, Observable and Completable alike.
 */
package com.mingle.twine.utils.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's one scheduler transformer: work on the io scheduler, results on the main thread.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> IoToMain<T> applySchedulers() {
        // Each call returns a new instance; IoToMain has no fields, so nothing is shared between
        // chains.
        return new IoToMain<>();
    }

    /**
     * Implementing all three transformer interfaces lets one object serve every compose overload;
     * the Completable overload ignores T.
     */
    public static final class IoToMain<T> implements SingleTransformer<T, T>,
            ObservableTransformer<T, T>, CompletableTransformer {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // subscribeOn puts the subscription and the upstream work on io; observeOn then moves
            // onSuccess and onError to the main thread, so callers may touch views there.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
