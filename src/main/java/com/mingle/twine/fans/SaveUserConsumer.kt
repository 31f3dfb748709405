/*
 * Runs after a user save succeeds. It posts an event-bus notice that the feed filter changed, plus
 * a gender notice when the constructor flag is set. It then asks the session manager to reload
 * match users and clears the view model's error state.
 */
package com.mingle.twine.fans

import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.UpdateLookingForGenderEvent
import com.mingle.twine.utils.TwineSessionManager

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class SaveUserConsumer(private val looingForGenderChanged: Boolean, private val viewModel: SearchPreferencesViewModel) : Consumer<User> {

    override fun accept(value: User) {
        if (looingForGenderChanged) {
            EventBus.getDefault().post(UpdateLookingForGenderEvent())
        }
        EventBus.getDefault().post(FeedUserFilterChanged())

        TwineSessionManager.getInstance().loadMatchUsers(true)
        // A null value clears any previously reported error
        viewModel.errorState.postValue(null)
    }
}
