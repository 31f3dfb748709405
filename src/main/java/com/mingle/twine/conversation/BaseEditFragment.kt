/*
 * Each public method builds one request with a doOnNext step that updates the stored user or posts
 * an EventBus event, then hands it to save. save shows loading, ties the subscription to
 * ON_DESTROY and calls that method's callback. The callback's first argument is true with an empty
 * message on success, or false with errorMessage's text on failure.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.UserInfoUpdatedEvent
import com.mingle.twine.models.eventbus.UserSetttingUpdatedEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.models.requests.UpdateFeedSearchHidden
import com.mingle.twine.repository.UserRepository
import com.mingle.twine.ui.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

/**
 * Base of the profile screens: saves labels, the feed-search hidden flag, settings and profile
 * info, keeps the session user in step with the server's answer, and reports each result (true,
 * or false with the server's message) to its own callback.
 */
abstract class BaseEditFragment : BaseFragment() {

    protected val userRepository = UserRepository()

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateContentView(inflater, container, savedInstanceState)

    /** Result of submitLabels. */
    protected open fun onLoadError(fromDatabase: Boolean, errorMessage: String) {}

    /** Result of updateHiddenData. */
    protected open fun onRequestError(fromDatabase: Boolean, errorMessage: String) {}

    /** Result of updateUserSetting. */
    protected open fun onDeleteError(fromDatabase: Boolean, errorMessage: String) {}

    /** Result of updateUser. */
    protected open fun onUpdateError(fromServer: Boolean, errorMessage: String) {}

    fun submitLabels(labels: ArrayList<String>) {
        // No session user means no request and no callback.
        val user = UserSessionManager.getInstance().user ?: return
        val params = Base(TwineApplication.getInstance()).toParams()
        params["labels"] = labels
        // The labels the server returns replace the session user's before the callback runs.
        save(ApiManager.getInstance().submitLabels(user.id, params).doOnNext { saved ->
            user.labels = saved
            UserSessionManager.getInstance().saveUser(user)
        }, ::onLoadError)
    }

    fun updateHiddenData(userId: Int, isHidden: Boolean) {
        val request = UpdateFeedSearchHidden(TwineApplication.getInstance(), isHidden)
        // The flag is stored only when a session user exists, but the event is posted either way.
        save(ApiManager.getInstance().updateFeedSearchHidden(userId, request).doOnNext {
            val user = UserSessionManager.getInstance().user
            if (user != null) {
                user.isFeedSearchHidden = isHidden
                UserSessionManager.getInstance().saveUser(user)
            }
            EventBus.getDefault().post(FeedSearchHiddenChanged(isHidden))
        }, ::onRequestError)
    }

    fun updateUserSetting(setting: UserSetting) {
        save(userRepository.updateUserSetting(setting).doOnNext {
            EventBus.getDefault().post(UserSetttingUpdatedEvent())
        }, ::onDeleteError)
    }

    fun updateUser(user: User) {
        // UserInfoUpdatedEvent is posted before the callback, since doOnNext runs ahead of the
        // subscriber.
        save(userRepository.updateUser(user).doOnNext {
            EventBus.getDefault().post(UserInfoUpdatedEvent())
        }, ::onUpdateError)
    }

    /**
     * Reloads the user from the server and keeps it as the session user; a change of the feed-search
     * hidden flag is announced. The result goes to onUpdateError.
     */
    fun loadUserById(userId: Int, silent: Boolean) {
        val params = Base(TwineApplication.getInstance()).toParams()
        // The Single becomes an Observable so it fits save.
        save(ApiManager.getInstance().reloadUserInfo(userId, params).toObservable().doOnNext { loaded ->
            val hiddenBefore = UserSessionManager.getInstance().user?.isFeedSearchHidden
            UserSessionManager.getInstance().saveUser(loaded)
            // hiddenBefore is null with no session user, so any loaded value counts as a change;
            // false before and true loaded posts FeedSearchHiddenChanged(true).
            if (hiddenBefore != loaded.isFeedSearchHidden) {
                EventBus.getDefault().post(FeedSearchHiddenChanged(loaded.isFeedSearchHidden))
            }
        }, ::onUpdateError)
    }

    private fun <T> save(request: Observable<T>, result: (Boolean, String) -> Unit) {
        // Loading shows when the request is subscribed, and the subscription is disposed at
        // ON_DESTROY, so no callback runs on a destroyed fragment.
        request.doOnSubscribe { showLoading(false) }
            .`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                // Success is reported once per emitted item, not on completion.
                hideLoading()
                result(true, "")
            }, { error ->
                hideLoading()
                result(false, errorMessage(error))
            })
    }

    protected fun errorMessage(error: Throwable): String {
        // Only an HttpException has an error body, so an IOException from a dropped connection
        // gets the generic string, as does a body whose parsed message is empty.
        val body = (error as? HttpException)?.response()?.errorBody()
        val message = if (body != null) TwineApplication.getInstance().retrofitHelper.parseErrorMessage(body) else null
        return if (message.isNullOrEmpty()) getString(R.string.tw_error_unknown) else message
    }
}
