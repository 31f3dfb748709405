/*
 * Ties a local broadcast receiver to an observed lifecycle so it only hears LocalBroadcastManager
 * intents while the owner is resumed. The annotated methods run only once the observer is added to
 * a lifecycle. ReceiverWrapper carries the receiver and its filter together.
 */
package com.mingle.twine.models

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mingle.twine.TwineApplication

/**
 * [LifecycleObserver] which registers the wrapped receiver with its filter on resume and unregisters it on pause.
 */
class LocalReceiverLifecycleAware(private val context: Context, private val receiverWrapper: ReceiverWrapper) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerReceivers() {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            receiverWrapper.receiver,
            receiverWrapper.filter
        )
        // Each resume also asks the application's inbox client, when one exists, to refresh.
        TwineApplication.getInstance().inboxClient?.refresh()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverWrapper.receiver)
    }

    class ReceiverWrapper(
        val receiver: BroadcastReceiver,
        val filter: IntentFilter
    ) {
        /**
         * Two wrappers are equal when both the receiver and the filter are equal, and hashCode
         * combines the same two values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReceiverWrapper) return false

            if (receiver != other.receiver) return false
            return filter == other.filter
        }

        override fun hashCode(): Int {
            var result = receiver.hashCode()
            result = 31 * result + filter.hashCode()
            return result
        }

        override fun toString(): String {
            return "ReceiverWrapper(" +
                    "receiver=" + receiver +
                    ", filter=" + filter +
                    ")"
        }
    }
}
