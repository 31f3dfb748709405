/*
 * Reads the signed-in user from UserSessionManager each time and publishes it through read-only
 * LiveData fields, which the class writes by casting them to MutableLiveData.
 * toggleFeedSearchHidden sends the public-profile change itself. Every outcome, whether from here
 * or reported by the tab, ends in onResult, which posts an error message on failure and then
 * re-emits the session user.
 */
package com.mingle.twine.fans

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.User
import com.mingle.twine.models.UserPhoto
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.requests.UpdateFeedSearchHidden
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

/**
 * State of the Me tab: the signed-in user, its photos and reward badge, and the public-profile and
 * limit-message switches. The limit-message change itself is sent by the tab (toggleState), which
 * reports the outcome back here.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * position tells the observer which switch changed; toggleLimitMessage always uses 0.
     */
    class ToggleState(val position: Int, val isEnabled: Boolean)

    private val disposables = CompositeDisposable()

    val toggleState: LiveData<ToggleState> = MutableLiveData()
    val userLoaded: LiveData<User> = MutableLiveData()
    val userSetting: LiveData<UserSetting> = MutableLiveData()
    val errorMessage: LiveData<String> = MutableLiveData()
    val userUpdated: LiveData<User> = MutableLiveData()

    /** Free-coin offers due now: the rewarded video and the reward survey. */
    val earnBadgeCount: Int
        get() {
            // Example: both rewards due gives 2, one due gives 1, and no session user gives 0.
            val user = UserSessionManager.getInstance().user ?: return 0
            return (if (user.isVideoRewardDue) 1 else 0) + (if (user.isSurveyRewardDue) 1 else 0)
        }

    val userMedias: ArrayList<UserPhoto>?
        get() = UserSessionManager.getInstance().user?.photos

    fun loadData() {
        // Without a session user nothing is emitted, and observers keep their last value.
        UserSessionManager.getInstance().user?.let { (userLoaded as MutableLiveData).value = it }
    }

    fun reload() = loadData()

    /**
     * Changes credits on the session's user object itself, then emits that object as an update.
     */
    fun updateCredits(credits: Int) {
        UserSessionManager.getInstance().user?.let {
            it.credits = credits
            (userUpdated as MutableLiveData).value = it
        }
    }

    /**
     * This only emits the request; the outcome comes back through onLimitMessageResult.
     */
    fun toggleLimitMessage(enabled: Boolean) {
        (toggleState as MutableLiveData).value = ToggleState(0, enabled)
    }

    fun toggleFeedSearchHidden(hidden: Boolean) {
        val user = UserSessionManager.getInstance().user ?: return
        val request = UpdateFeedSearchHidden(getApplication(), hidden)
        disposables.add(ApiManager.getInstance().updateFeedSearchHidden(user.id, request).subscribe({
            // The session user changes only after the server accepts. It is then saved, announced
            // on EventBus, and reported as a success with no message.
            user.isFeedSearchHidden = hidden
            UserSessionManager.getInstance().saveUser(user)
            EventBus.getDefault().post(FeedSearchHiddenChanged(hidden))
            onResult(true, "")
        }, { error ->
            val body = (error as? HttpException)?.response()?.errorBody()
            val message = if (body != null) TwineApplication.getInstance().retrofitHelper.parseErrorMessage(body) else null
            onResult(false, if (message.isNullOrEmpty()) getApplication<Application>().getString(R.string.tw_error_unknown) else message)
        }))
    }

    fun onPhotoActionResult(success: Boolean, errorMessage: String) = onResult(success, errorMessage)

    fun onLimitMessageResult(success: Boolean, errorMessage: String) = onResult(success, errorMessage)

    fun onSettingsUpdateResult(success: Boolean, errorMessage: String) = onResult(success, errorMessage)

    /** Either way the tab rebinds from the session user, so a refused change flips its switch back. */
    private fun onResult(success: Boolean, message: String) {
        // A success posts no message, so observers see only the refreshed user.
        if (!success) {
            (errorMessage as MutableLiveData).value = message
        }
        UserSessionManager.getInstance().user?.let { (userUpdated as MutableLiveData).value = it }
    }

    override fun onCleared() {
        // Dropping the pending request stops its callbacks from touching the session after the
        // view model is gone.
        disposables.clear()
    }
}
