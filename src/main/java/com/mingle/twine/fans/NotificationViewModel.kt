/*
 * Keeps the notification list for the UI and exposes loading, unread, empty and
 * opened-notification state as LiveData. fetchNotifications reads the stored list from RoomAccess.
 * refreshNotifications first runs refreshNotificationsAsync and then reads the same stored list.
 * Both paths drop certain notification types according to session flags and then recompute the
 * unread and empty flags. The model registers with EventBus when it is built, so a
 * ReloadNotifications event triggers a fetch, and onCleared disposes pending Rx work and
 * unregisters. markAsRead writes to the database in the background and only then updates the
 * in-memory item.
 */
package com.mingle.twine.fans

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.eventbus.ReloadNotifications
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.utils.LiveEvent
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.rx.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    private val _notifications = MutableLiveData<List<Notification>>()
    val notifications: LiveData<List<Notification>> get() = _notifications
    private val _hasUnread = MutableLiveData<Boolean>()
    val hasUnread: MutableLiveData<Boolean> get() = _hasUnread
    private val _openedNotification = LiveEvent<Notification>()
    val openedNotifications: LiveEvent<Notification> get() = _openedNotification
    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> get() = _empty


    /**
     * Every subscription is added here so onCleared can cancel work still running when the model
     * is discarded.
     */
    private val disposables = CompositeDisposable()
    
    init {
        // Registration lasts until onCleared unregisters. Without that call, the bus would keep a
        // reference to this model.
        EventBus.getDefault().register(this)
    }

    fun loadIfEmpty() {
        // A null value means no load has completed yet. An empty list counts as loaded, so an
        // empty result is not fetched again by this call.
        if (_notifications.value != null) {
            return
        }
        fetchNotifications()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadNotifications) {
        fetchNotifications()
    }

    override fun onCleared() {
        disposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The query runs in the background and its result comes back on the main thread, where the
     * success callback sets the LiveData values.
     */
    private fun fetchNotifications() {
        // doOnEvent runs after observeOn, so loading is reset on the main thread after either
        // success or error.
        disposables.add(
                Single.fromCallable(LoadNotificationsCallable)
                        .subscribeOn(Schedulers.background())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { _loading.value = true }
                        .doOnEvent { _, _ -> _loading.value = false }
                        .subscribe({
                            // A null or empty result is stored as an empty list, so the value is
                            // non-null after any successful load.
                            if (it.isNullOrEmpty()) {
                                _notifications.value = emptyList()
                            } else {
                                // Filtering happens only when a flag calls for it. For example,
                                // with a sale active and who-viewed-me enabled, only
                                // "lucky_spin_ready" items are dropped. Types are compared
                                // ignoring case, and an item whose info or type is null never
                                // matches, so it is kept.
                                if (TwineSessionManager.getInstance().isSaleEventActive() || !TwineSessionManager.getInstance()
                                                .isWhoViewedMeEnabled
                                ) {
                                    val filterList = mutableListOf<Notification>()
                                    for (item in it) {
                                        if (TwineSessionManager.getInstance()
                                                        .isSaleEventActive && "lucky_spin_ready".equals(
                                                        item.getInfo()?.getType(), ignoreCase = true
                                                )
                                        ) {
                                            continue
                                        }
                                        if (!TwineSessionManager.getInstance().isWhoViewedMeEnabled && "who_viewed_me".equals(
                                                        item.getInfo()?.getType(), ignoreCase = true
                                                )
                                        ) {
                                            continue
                                        }
                                        filterList.add(item)
                                    }
                                    _notifications.setValue(filterList)
                                } else {
                                    _notifications.setValue(it)
                                }
                            }
                            val notifications = _notifications.value
                            // An empty list gives false, since any needs at least one unread item.
                            _hasUnread.value = notifications != null && notifications.any {
                                !it.isRead
                            }
                            // This is checked after filtering. A list holding only dropped types
                            // therefore counts as empty.
                            _empty.value =
                                    _notifications.value.isNullOrEmpty()
                        }, FetchErrorHandler)
        )
    }

    /**
     * Like fetchNotifications, this path hides "lucky_spin_ready" items during a sale and
     * "who_viewed_me" items when that feature is disabled.
     */
    fun refreshNotifications() {
        // The Boolean emitted by the refresh is ignored. NotificationsMapper then reads the stored
        // list on an io thread before the result moves to the main thread.
        disposables.add(
                RoomAccess.instance.refreshNotificationsAsync()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(NotificationsMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { _loading.value = true }
                        .doOnEvent { _, _ -> _loading.value = false }
                        .subscribe({
                            if (it.isNullOrEmpty()) {
                                _notifications.value = emptyList()
                            } else {
                                // Applies the same two exclusions as the loop in
                                // fetchNotifications, written as one filterNot.
                                _notifications.value = it.filterNot { item ->
                                    (TwineSessionManager.getInstance().isSaleEventActive && "lucky_spin_ready".equals(
                                            item.getInfo()?.getType(), ignoreCase = true
                                    )) || (!TwineSessionManager.getInstance().isWhoViewedMeEnabled && "who_viewed_me".equals(
                                            item.getInfo()?.getType(), ignoreCase = true
                                    ))
                                }
                            }
                            val notifications = _notifications.value
                            _hasUnread.value = notifications != null && notifications.any {
                                !it.isRead
                            }
                            _empty.value =
                                    _notifications.value.isNullOrEmpty()
                        }, RefreshErrorHandler)
        )
    }



    fun markAsRead(notification: Notification) {
        // An already-read notification returns early, so it emits no opened event and triggers no
        // database write.
        if (notification.isRead) {
            return
        }
        disposables.add(
                Completable.fromAction(MarkReadAction(notification))
                        .subscribeOn(Schedulers.background())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The in-memory flag changes only after the database write succeeds.
                            // The unread check reflects it only if this object is an element of
                            // the current list.
                            notification.isRead = true
                            _openedNotification.value = notification
                            val notifications = _notifications.value
                            _hasUnread.value = notifications != null && notifications.any {
                                !it.isRead
                            }
                        }, MarkReadErrorHandler)
        )
    }

    /**
     * Both this callable and NotificationsMapper read the same stored list, so fetch and refresh
     * filter identical data.
     */
    private object LoadNotificationsCallable : Callable<List<Notification>> {
        override fun call(): List<Notification> {
            return RoomAccess.instance.getNotifications()
        }
    }

    /**
     * The Boolean from refreshNotificationsAsync is the input and is not used.
     */
    private object NotificationsMapper : Function<Boolean, List<Notification>> {
        override fun apply(t: Boolean): List<Notification> {
            return RoomAccess.instance.getNotifications()
        }
    }

    /**
     * The notification is kept so run can pass its id when the Completable subscribes on the
     * background scheduler.
     */
    private class MarkReadAction(private val notification: Notification) : Action {
        override fun run() {
            RoomAccess.instance.markNotificationRead(notification.id)
        }
    }

    /**
     * An onError consumer makes RxJava deliver the error here instead of raising
     * OnErrorNotImplementedException. The error is then dropped.
     */
    private object FetchErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    private object RefreshErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    private object MarkReadErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

}
