/*
 * Posts null to a LiveData so its observers fire on the main thread, whichever thread calls
 * trigger.
 */
package com.mingle.twine.livedata

import androidx.lifecycle.MutableLiveData

/** Signals carried by LiveData that hold no value. */
object SignalDispatcher {
    /** Tells the signal's observers that something changed. */
    fun trigger(signal: MutableLiveData<Void>) {
        signal.postValue(null)
    }
}
