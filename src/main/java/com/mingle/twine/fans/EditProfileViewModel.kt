/*
 * Holds a working User that a profile editor changes field by field, and decides when the edits
 * may be saved and in what order they are sent out. Each setter writes into editableUser and calls
 * validateEdits. validateEdits checks name, channel and age, compares every field with the session
 * user to rebuild userInfoChanged and settingsChanged, and then posts canSave. publishChanges
 * emits one pending kind of change on its own LiveData (label names, feed-search hidden data,
 * settings or the whole user), and the handle* callbacks, given the result of each step, emit the
 * next pending kind or an error. EventBus events keep parts of editableUser in step with the
 * session user while the model lives.
 */
package com.mingle.twine.fans

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mingle.global.http.date.DateUtils
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.Label
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.UserInfoUpdatedEvent
import com.mingle.twine.models.eventbus.UserSetttingUpdatedEvent
import com.mingle.twine.repository.UserRepository
import com.mingle.twine.utils.LocaleUtils
import com.mingle.twine.utils.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * userRepository supplies the starting user here and again in resetToCurrentUser, while every
 * comparison uses UserSessionManager's user as the original.
 */
class EditProfileViewModel(application: Application, private val userRepository: UserRepository) : AndroidViewModel(application) {
    /**
     * Filled by publishChanges with each label's name, in editableLabels order, only when the
     * labels differ from the session user's.
     */
    private val labelNames = MutableLiveData<ArrayList<String>>()
    /**
     * Carries editableUser's id and isFeedSearchHidden when that flag differs from the session
     * user's, or when there is no session user.
     */
    private val hiddenData = MutableLiveData<FeedSearchHiddenData>()
    private val userSetting = MutableLiveData<UserSetting>()
    /**
     * Mirrors canSave() and is refreshed by updateCanSave at the end of validateEdits and after
     * resetToCurrentUser.
     */
    private val canSave = MutableLiveData<Boolean>()
    private val user = MutableLiveData<User>()
    private val error = MutableLiveData<String>()
    /**
     * Posted with editableUser by resetToCurrentUser and publishSavedUser.
     */
    private val savedUser = MutableLiveData<User>()
    /**
     * Posted on ethnicity, gender, language and religion edits; label edits go to the labels
     * LiveData below instead.
     */
    private val attributes = MutableLiveData<User>()
    private val labels = MutableLiveData<User>()
    /**
     * Receives ageInvalid, so observers get true when the age is out of range; channelValid
     * likewise receives channelInvalid.
     */
    private val ageValid = MutableLiveData<Boolean>()
    private val channelValid = MutableLiveData<Boolean>()

    // Validation states
    private var usernameInvalid = false
    /**
     * These three flags are recomputed by validateEdits, and any one of them being true makes
     * canSave false; usernameInvalid keeps its previous value while editableUser.name is null.
     */
    private var channelInvalid = false
    private var ageInvalid = false

    /** ------ Entity info ------ */
    // Copy of the user to be edited
    private var editableUser = userRepository.getCurrentUser() ?: User()
    /**
     * Both flags are set false at the start of every validateEdits and rebuilt from a full
     * comparison, so a true never carries over from an earlier run.
     */
    private var userInfoChanged = false // user info excluded settings
    private var settingsChanged = false
    /**
     * Kept apart from editableUser.labels; setLabels, handleUserInfoFetched, resetToCurrentUser
     * and init each point both at the same list.
     */
    private var editableLabels: ArrayList<Label>?
    val userLiveData: MutableLiveData<User>
        get() = user
    val userSettingLiveData: MutableLiveData<UserSetting>
        get() = userSetting

    /** ------ Validations ------ */
    fun canSave(): Boolean {
        // Example: a valid name, channel and age with nothing changed gives false, while flipping
        // only hide-fans-presence sets settingsChanged and gives true. hasIdChanged is evaluated
        // live here, because validateEdits does not compute it.
        return !usernameInvalid && !channelInvalid && !ageInvalid && (userInfoChanged || settingsChanged || hasIdChanged())
    }

    fun hasIdChanged(): Boolean {
        // With no session user this returns true, so the hidden flag counts as changed.
        val original = UserSessionManager.getInstance().user
        return original == null || original.isFeedSearchHidden != editableUser.isFeedSearchHidden
    }

    /**
     * Compares editableLabels, not editableUser.labels, with the session user's labels, and
     * returns false when there is no session user or when both lists are empty.
     */
    private fun hasLabelChanges(): Boolean {
        val original = UserSessionManager.getInstance().user
        if (original != null) {
            val originalLabels = original.labels
            // Check if either is empty but not both
            if (ViewUtils.isEmpty(originalLabels) && !ViewUtils.isEmpty(editableLabels)
                    || !ViewUtils.isEmpty(originalLabels) && ViewUtils.isEmpty(editableLabels)) {
                return true
            }
            // If both have content, compare them
            if (!ViewUtils.isEmpty(originalLabels) && !ViewUtils.isEmpty(editableLabels)) {
                return !ViewUtils.isSameList(originalLabels, editableLabels)
            }
        }
        return false
    }

    /**
     * Callback after user info is fetched. It copies the labels from the latest session user so
     * that labels already saved no longer count as changed, revalidates, and then emits the next
     * pending step in the order hidden data, settings, user info. It emits nothing when no step is
     * pending.
     */
    fun handleUserInfoFetched(success: Boolean, errorMessage: String) {
        if (success) {
            // A null session user ends the callback with neither an emission nor an error.
            if (UserSessionManager.getInstance().isUserNull()) return
            val latestCurrentUser = UserSessionManager.getInstance().user
            if (latestCurrentUser != null) {
                // Giving editableUser.labels and editableLabels the session user's own list makes
                // hasLabelChanges compare that list with itself on the next check.
                editableUser.labels = latestCurrentUser.labels
                editableUser.labelIds = latestCurrentUser.labelIds
                editableLabels = latestCurrentUser.labels
                // Must run before the checks below, because it rebuilds the settingsChanged and
                // userInfoChanged flags that they read.
                validateEdits()
                if (hasIdChanged()) {
                    hiddenData.setValue(FeedSearchHiddenData(editableUser.id,
                            editableUser.isFeedSearchHidden))
                } else if (settingsChanged) {
                    userSetting.setValue(editableUser.userSetting)
                } else if (userInfoChanged) {
                    user.setValue(editableUser)
                }
            }
        } else {
            // MutableLiveData.setValue has to be called on the main thread, so these callbacks,
            // like the setters, must be invoked there.
            error.setValue(errorMessage)
        }
    }

    /**
     * Callback after settings are fetched; the order here is settings, then user info. With
     * neither pending it reloads through resetToCurrentUser, which also posts savedUser. Both
     * flags are read as the last validateEdits left them.
     */
    fun handleSettingsFetched(fetched: Boolean, errorMessage: String) {
        if (fetched) {
            if (settingsChanged) {
                userSetting.setValue(editableUser.userSetting)
            } else if (userInfoChanged) {
                user.setValue(editableUser)
            } else {
                resetToCurrentUser()
            }
        } else {
            error.setValue(errorMessage)
        }
    }

    /**
     * On success it only revalidates, which refreshes the flags and canSave without emitting a
     * change.
     */
    fun handleUserUpdated(success: Boolean, errorMessage: String) {
        if (success) {
            validateEdits()
        } else {
            error.setValue(errorMessage)
        }
    }

    /**
     * Emits the whole user again while userInfoChanged is still true from the last validateEdits;
     * otherwise it revalidates so that canSave reflects the saved state.
     */
    fun handleUserResult(success: Boolean, errorMessage: String) {
        if (success) {
            if (userInfoChanged) {
                user.setValue(editableUser)
            } else {
                validateEdits()
            }
        } else {
            error.setValue(errorMessage)
        }
    }

    /**
     * Discards all edits: it reloads from the repository, clears both change flags and re-points
     * editableLabels. It then refreshes canSave without calling validateEdits, so the three
     * invalid flags keep their last values.
     */
    fun resetToCurrentUser() {
        editableUser = userRepository.getCurrentUser() ?: User()
        // Cleared as in init, before this user is compared or emitted.
        editableUser.fbuserId = null
        userInfoChanged = false
        settingsChanged = false
        editableLabels = editableUser.labels
        updateCanSave()
        // notify
        savedUser.setValue(editableUser)
    }

    /**
     * Both branches store the same text; an empty input is stored as the empty string, which
     * TextUtils.isEmpty treats the same as null in validateEdits.
     */
    fun setAboutYou(aboutYou: String) {
        if (!TextUtils.isEmpty(aboutYou)) {
            updateAboutYou(aboutYou)
        } else {
            updateAboutYou("")
        }
    }

    /**
     * Text that is empty or not a whole number stores 0 through applyAge. validateEdits then tests
     * currentYear() minus 0, which is the whole year number, against the age range.
     */
    fun setAge(ageStr: String) {
        if (!TextUtils.isEmpty(ageStr)) {
            try {
                val newAge = ageStr.toInt()
                // The value stored is currentYear() minus the typed age, not the typed age itself.
                applyAge(DateUtils.currentYear() - newAge)
            } catch (e: NumberFormatException) {
                applyAge(0)
            }
        } else {
            applyAge(0)
        }
    }

    fun setEducation(education: String) {
        editableUser.education = education
        validateEdits()
    }

    fun setEducationOrEmpty(education: String) {
        if (!TextUtils.isEmpty(education)) {
            setEducation(education)
        } else {
            setEducation("")
        }
    }

    /**
     * Writes to email, which isValidChannel checks as an email or phone number. Null becomes the
     * empty string, which passes unless the session user's channel setting requires a channel.
     */
    fun setLocation(addressEmail: String?) {
        editableUser.email = addressEmail ?: ""
        validateEdits()
    }

    /**
     * Attribute setters post attributes before revalidating, so observers see the new value even
     * when canSave stays false.
     */
    fun setEthnicity(newEthnicity: String) {
        editableUser.ethnicity = newEthnicity
        attributes.setValue(editableUser)
        validateEdits()
    }

    fun setGender(newGender: String) {
        editableUser.gender = newGender
        attributes.setValue(editableUser)
        validateEdits()
    }

    fun setSelectedLanguages(items: ArrayList<String>) {
        editableUser.ispeakLanguages = items
        attributes.setValue(editableUser)
        validateEdits()
    }

    /**
     * Updates both label holders together, because hasLabelChanges reads editableLabels while
     * getLabels reads editableUser.labels; null clears both.
     */
    fun setLabels(newLabels: ArrayList<Label>?) {
        editableUser.labels = newLabels
        editableLabels = newLabels
        labels.setValue(editableUser)
        validateEdits()
    }

    /**
     * The length of the name is only checked in validateEdits; a null name skips that check and
     * keeps the last usernameInvalid.
     */
    fun setDisplayName(displayNameNew: String?) {
        editableUser.name = displayNameNew
        validateEdits()
    }

    private fun updateAboutYou(aboutYou: String) {
        editableUser.aboutYou = aboutYou
        validateEdits()
    }

    /**
     * Occupation
     */
    private fun updateOccupation(occupation: String) {
        editableUser.occupation = occupation
        validateEdits()
    }

    /**
     * Occupation
     */
    fun setOccupationOrEmpty(occupation: String) {
        if (!TextUtils.isEmpty(occupation)) {
            updateOccupation(occupation)
        } else {
            updateOccupation("")
        }
    }

    /**
     * Only hide-fans-presence is set here; with a null userSetting the call still revalidates but
     * changes nothing.
     */
    fun setSettingFlag(isHideFansPresence: Boolean) {
        val setting = editableUser.userSetting
        setting?.setHideFansPresence(isHideFansPresence)
        validateEdits()
    }

    /**
     * validateEdits compares the two religion fields separately, so changing only the seriousness
     * still counts as a user info change.
     */
    fun setReligion(newReligion: String, religionSeriousness: String?) {
        editableUser.religion = newReligion
        editableUser.religionSeriousness = religionSeriousness
        attributes.setValue(editableUser)
        validateEdits()
    }

    /**
     * Private methods
     */
    private fun isAgeInRange(age: Int): Boolean {
        // Both bounds are inclusive and are read from AppPreferences on each call; with a minimum
        // of 18, an age of 18 passes and 17 fails.
        return (age >= AppPreferences.getInstance().getMinAge(getApplication<Application>())
                && age <= AppPreferences.getInstance().getMaxAge(getApplication<Application>()))
    }

    /**
     * The argument is stored directly as yearOfBirth. Callers pass currentYear() minus an age, as
     * setAge does.
     */
    fun applyAge(age: Int) {
        editableUser.yearOfBirth = age
        validateEdits()
    }

    private fun isValidChannel(emailOrPhoneStr: String?): Boolean {
        return if (!TextUtils.isEmpty(emailOrPhoneStr)) {
            // Require valid email or phone #
            ViewUtils.isValidEmailOrPhone(emailOrPhoneStr)
        } else {
            // An empty channel is valid unless the channel settings require one
            val current = UserSessionManager.getInstance().user
            // With no session user, channelSetting is null, so an empty channel passes.
            val channelSetting = current?.channelSetting
            channelSetting == null || !channelSetting.isChannelRequired()
        }
    }

    /**
     * Validate all edits:
     * 1. compare every attribute with the current user --> true if changed
     * 2. validate name, age and channel identity
     */
    fun validateEdits() {
        // originalUser is dereferenced with !! further down, so this method must only run while a
        // session user exists; with none it throws a NullPointerException.
        val originalUser = UserSessionManager.getInstance().user
        userInfoChanged = false
        settingsChanged = false

        /** ---------- Validation and reset changed flag before validate ---------- */
        if (editableUser.name != null) {
            // Example: a three-letter or a forty-letter name is valid, while two or forty-one
            // letters, or an empty name, set usernameInvalid.
            usernameInvalid = (TextUtils.isEmpty(editableUser.name)
                    || editableUser.name.length < 3 || editableUser.name.length > 40)
        }
        // Rechecked on every validation, so a change to the session user's channel setting is
        // picked up at the next edit.
        channelInvalid = !isValidChannel(editableUser.email)

        // yearOfBirth is compared against an age here, so the range check uses DateUtils.currentYear()
        // minus the stored value. setAge stores DateUtils.currentYear() minus the typed number, so
        // typing 25 stores currentYear()-25 and this line recovers 25.
        ageInvalid = !isAgeInRange(DateUtils.currentYear() - editableUser.yearOfBirth)

        /** ---------- User info can be changed ---------- */
        // Name
        if (!TextUtils.isEmpty(originalUser!!.name) && TextUtils.isEmpty(editableUser.name)
                || TextUtils.isEmpty(originalUser.name) && !TextUtils.isEmpty(editableUser.name)) {
            // Each text field below follows one rule: empty against non-empty is a change, and two
            // non-empty values differ only when they differ ignoring case. Changing abc to ABC is
            // therefore not a change, and null equals empty.
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.name) && !TextUtils.isEmpty(editableUser.name)) {
            if (!originalUser.name.equals(editableUser.name, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Email
        if (!TextUtils.isEmpty(originalUser.email) && TextUtils.isEmpty(editableUser.email)
                || TextUtils.isEmpty(originalUser.email) && !TextUtils.isEmpty(editableUser.email)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.email) && !TextUtils.isEmpty(editableUser.email)) {
            if (!originalUser.email.equals(editableUser.email, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Year of birth
        if (originalUser.yearOfBirth != editableUser.yearOfBirth) {
            // Compared exactly, so a failed age parse that stores 0 counts as a change whenever
            // the session user's year is not 0.
            userInfoChanged = true
        }

        // Gender
        if (!TextUtils.isEmpty(originalUser.gender) && TextUtils.isEmpty(editableUser.gender)
                || TextUtils.isEmpty(originalUser.gender) && !TextUtils.isEmpty(editableUser.gender)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.gender) && !TextUtils.isEmpty(editableUser.gender)) {
            if (!originalUser.gender.equals(editableUser.gender, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Religion & Religion Seriousness
        if (!TextUtils.isEmpty(originalUser.religion) && TextUtils.isEmpty(editableUser.religion)
                || TextUtils.isEmpty(originalUser.religion) && !TextUtils.isEmpty(editableUser.religion)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.religion) && !TextUtils.isEmpty(editableUser.religion)) {
            if (!originalUser.religion.equals(editableUser.religion, ignoreCase = true)) {
                userInfoChanged = true
            }
        }
        if (!TextUtils.isEmpty(originalUser.religionSeriousness)
                && TextUtils.isEmpty(editableUser.religionSeriousness)
                || TextUtils.isEmpty(originalUser.religionSeriousness)
                && !TextUtils.isEmpty(editableUser.religionSeriousness)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.religionSeriousness)
                && !TextUtils.isEmpty(editableUser.religionSeriousness)) {
            if (!originalUser.religionSeriousness
                            .equals(editableUser.religionSeriousness, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Bio
        if (!TextUtils.isEmpty(originalUser.aboutYou) && TextUtils.isEmpty(editableUser.aboutYou)
                || TextUtils.isEmpty(originalUser.aboutYou) && !TextUtils.isEmpty(editableUser.aboutYou)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.aboutYou) && !TextUtils.isEmpty(editableUser.aboutYou)) {
            if (!originalUser.aboutYou.equals(editableUser.aboutYou, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Education
        if (!TextUtils.isEmpty(originalUser.education) && TextUtils.isEmpty(editableUser.education)
                || TextUtils.isEmpty(originalUser.education) && !TextUtils.isEmpty(editableUser.education)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.education) && !TextUtils.isEmpty(editableUser.education)) {
            if (!originalUser.education.equals(editableUser.education, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Occupation
        if (!TextUtils.isEmpty(originalUser.occupation) && TextUtils.isEmpty(editableUser.occupation)
                || TextUtils.isEmpty(originalUser.occupation) && !TextUtils.isEmpty(editableUser.occupation)) {
            userInfoChanged = true
        } else if (!TextUtils.isEmpty(originalUser.occupation)
                && !TextUtils.isEmpty(editableUser.occupation)
        ) {
            if (!originalUser.occupation.equals(editableUser.occupation, ignoreCase = true)) {
                userInfoChanged = true
            }
        }

        // Languages
        if ((!ViewUtils.isEmpty(originalUser.ispeakLanguages)
                        && ViewUtils.isEmpty(editableUser.ispeakLanguages))
                || (ViewUtils.isEmpty(originalUser.ispeakLanguages)
                        && !ViewUtils.isEmpty(editableUser.ispeakLanguages))
                || (!ViewUtils.isEmpty(originalUser.ispeakLanguages)
                        && !ViewUtils.isEmpty(editableUser.ispeakLanguages)
                        && !ViewUtils.isSameList(originalUser.ispeakLanguages, editableUser.ispeakLanguages))
        ) {
            // Languages follow the same empty-against-non-empty rule, and two non-empty lists are
            // judged by ViewUtils.isSameList.
            userInfoChanged = true
        }

        // Labels
        if (hasLabelChanges()) {
            userInfoChanged = true
        }

        /** ---------- Settings can be changed ---------- */
        val originSetting = originalUser.userSetting
        // Only these three setting flags decide settingsChanged; the notification values copied in
        // onEvent never do.
        if (originSetting.isHideFansPresence() != editableUser.userSetting.isHideFansPresence()) {
            settingsChanged = true
        }
        if (originSetting.isDailyUnlockFilter() != editableUser.userSetting.isDailyUnlockFilter()) {
            settingsChanged = true
        }
        if (originSetting.isDailyUnlockFans() != editableUser.userSetting.isDailyUnlockFans()) {
            settingsChanged = true
        }

        // This only belong to userInfo changed
        if (TextUtils.isEmpty(originalUser.ethnicity)
                && !TextUtils.isEmpty(editableUser.ethnicity)) {
            // When the session user has no ethnicity, choosing the first entry of the channel's
            // ethnicities is not a change, matching the fallback in getEthnicityDisplay; any other
            // choice is. With no ethnicity list, nothing here counts as a change.
            if (!ViewUtils.isEmpty(editableUser.channelSetting.ethnicities)
                    && !editableUser.ethnicity.equals(
                            editableUser.channelSetting.ethnicities[0].value,
                            ignoreCase = true
                    )
            ) {
                userInfoChanged = true
            }
        } else if (!TextUtils.isEmpty(originalUser.ethnicity)
                && TextUtils.isEmpty(editableUser.ethnicity)
                ||
                !TextUtils.isEmpty(originalUser.ethnicity) && !TextUtils.isEmpty(editableUser.ethnicity)
                && !originalUser.ethnicity.equals(editableUser.ethnicity, ignoreCase = true)) {
            // When the session user already has an ethnicity, clearing it or picking one that
            // differs ignoring case is a change.
            userInfoChanged = true
        }

        /** ---------- Made decisions ---------- */
        ageValid.setValue(ageInvalid)
        // Posted after all comparisons, so that observers and updateCanSave see the flags from
        // this run.
        channelValid.setValue(channelInvalid)
        updateCanSave()
    }

    fun updateCanSave() {
        canSave.setValue(canSave())
    }

    /**
     * Pairs with the register call in init; unregister is only attempted while this object is
     * registered.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * --------- User Edit Queue ---------
     */
    fun publishChanges() {
        // Emits only the first pending kind, in the order labels, hidden data, settings, user
        // info, and the handle* callbacks carry the rest. Labels go out as names only. If labels
        // changed to null, nothing is emitted at all.
        if (hasLabelChanges()) {
            val currentLabels = editableLabels
            if (currentLabels != null) {
                val names = ArrayList<String>()
                for (label in currentLabels) {
                    names.add(label.name)
                }
                labelNames.setValue(names)
            }
        } else if (hasIdChanged()) {
            hiddenData.setValue(FeedSearchHiddenData(editableUser.id, editableUser.isFeedSearchHidden))
        } else if (settingsChanged) {
            userSetting.setValue(editableUser.userSetting)
        } else if (userInfoChanged) {
            user.setValue(editableUser)
        }
    }

    /** --------- Save sequence ---------  */
    fun publishSavedUser() {
        // Posts editableUser as it is, without validating.
        savedUser.setValue(editableUser)
    }

    val ageValidLiveData: LiveData<Boolean>
        get() = ageValid

    val channelValidLiveData: LiveData<Boolean>
        get() = channelValid

    val errorLiveData: MutableLiveData<String>
        get() = error

    val ethnicity: String?
        get() = editableUser.ethnicity

    /**
     * Looks up editableUser's ethnicity in the given user's channel list, not that user's own
     * ethnicity. Example: with entries a and b and an edited value of B, the result is b's display
     * value; an unmatched value gives a's; no channel setting or no list gives the empty string.
     */
    fun getEthnicityDisplay(user: User): String {
        val channelSetting = user.channelSetting
        if (channelSetting != null) {
            val ethnicities = channelSetting.ethnicities
            if (ethnicities != null) {
                var chosenEthnicity = ""
                for (ethnicity in ethnicities) {
                    if (ethnicity.value
                                    .equals(editableUser.ethnicity, ignoreCase = true)
                    ) {
                        chosenEthnicity = ethnicity.displayValue
                        break
                    }
                }

                // Fall back to the first ethnicity when none matches
                if (!TextUtils.isEmpty(chosenEthnicity)) {
                    return chosenEthnicity
                } else if (ethnicities.size > 0) {
                    return ethnicities[0].displayValue
                }
            }
        }
        return ""
    }

    /**
     * Each stored entry goes through LocaleUtils.getLanguageName, and the results are joined with
     * a comma and a space, so two entries give "X, Y"; no languages gives the empty string.
     */
    fun getLanguagesText(user: User): String {
        if (!ViewUtils.isEmpty(user.ispeakLanguages)) {
            val languages = ArrayList<String>()
            for (text in user.ispeakLanguages) {
                languages.add(LocaleUtils.getLanguageName(text))
            }
            return TextUtils.join(", ", languages)
        }
        return ""
    }

    val languages: ArrayList<String>?
        get() = editableUser.ispeakLanguages

    fun getLabels(): ArrayList<Label>? {
        return editableUser.labels
    }

    val religion: String?
        get() = editableUser.religion

    val religionSeriousness: String?
        get() = editableUser.religionSeriousness

    /**
     * Appends the matching religion's display value, then a space and the matching seriousness
     * display value; matching ignores case and stops at the first hit. If only the seriousness
     * matches, the result starts with the space.
     */
    fun getChannelDisplay(user: User): String {
        val sb = StringBuilder()
        val channelSetting = user.channelSetting
        if (channelSetting != null) {
            val religions = channelSetting.religions
            for (r in religions) {
                if (r.value.equals(user.religion, ignoreCase = true)) {
                    sb.append(r.displayValue)
                    break
                }
            }
            val religionSeriousnesses = channelSetting.religionSeriousnesses
            for (r in religionSeriousnesses) {
                if (r.value.equals(user.religionSeriousness, ignoreCase = true)) {
                    sb.append(" ")
                    sb.append(r.displayValue)
                    break
                }
            }
        }
        return sb.toString()
    }

    val gender: String?
        get() = editableUser.gender
    val canSaveLiveData: MutableLiveData<Boolean>
        get() = canSave
    val labelNamesLiveData: MutableLiveData<ArrayList<String>>
        get() = labelNames
    val hiddenDataLiveData: MutableLiveData<FeedSearchHiddenData>
        get() = hiddenData
    val attributesLiveData: MutableLiveData<User>
        get() = attributes
    val labelsLiveData: MutableLiveData<User>
        get() = labels
    val savedUserLiveData: MutableLiveData<User>
        get() = savedUser

    /**
     * Copies the daily unlock filter and the five notification values from the session user into
     * editableUser's setting. hideFansPresence and dailyUnlockFans keep their edited values, and
     * no validateEdits follows, so canSave only updates on the next edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetttingUpdatedEvent) {
        val editableSetting = editableUser.userSetting
        if (editableSetting != null) {
            val current = UserSessionManager.getInstance().user
            if (current != null && current.userSetting != null) {
                val setting = current.userSetting
                editableSetting.setDailyUnlockFilter(setting.isDailyUnlockFilter())
                editableSetting.setSoundNotification(setting.getSoundNotification())
                editableSetting.setLikeNotification(setting.getLikeNotification())
                editableSetting.setMatchNotification(setting.getMatchNotification())
                editableSetting.setMessageNotification(setting.getMessageNotification())
                editableSetting.setEmailNotification(setting.getEmailNotification())
            }
        }
    }

    /**
     * Overwrites email, aboutYou, occupation and education with the session user's values, which
     * replaces any pending edits to those four; no revalidation follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdatedEvent) {
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            editableUser.email = user.email
            editableUser.aboutYou = user.aboutYou
            editableUser.occupation = user.occupation
            editableUser.education = user.education
        }
    }

    /**
     * Value holder for the hidden-flag emission; two instances are equal when both id and isHidden
     * match.
     */
    class FeedSearchHiddenData(val id: Int, val isHidden: Boolean) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is FeedSearchHiddenData) return false
            val that = o
            return if (id != that.id) false else isHidden == that.isHidden
        }

        override fun hashCode(): Int {
            var result = id
            // Example: id 7 and hidden gives 31 * 7 + 1 = 218, and not hidden gives 217.
            result = 31 * result + if (isHidden) 1 else 0
            return result
        }

        override fun toString(): String {
            return "FeedSearchHiddenData(id=" + id +
                    ", isHidden=" + isHidden +
                    ")"
        }
    }

    /**
     * Although placed last, this block runs after every property initializer above it, so
     * editableUser already holds the repository's user here.
     */
    init {
        // MUST reset this to ensure we don't update missing immutable fields
        editableUser.fbuserId = null
        // Gives editableLabels its first value, which hasLabelChanges reads.
        editableLabels = editableUser.labels
        // Registers the two onEvent handlers; onCleared unregisters them.
        EventBus.getDefault().register(this)
    }
}
