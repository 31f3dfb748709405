/*
 * Wraps Rx's io scheduler; the fully qualified name is needed because this class is also called
 * Schedulers.
 */
package com.mingle.twine.utils.rx;

import io.reactivex.Scheduler;

/** The app's schedulers: background work (storage, files) runs on Rx's io pool. */
public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler background() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
