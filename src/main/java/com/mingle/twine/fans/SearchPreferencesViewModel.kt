/*
 * Holds the current user's search preferences for editing and publishes them as LiveData: gender
 * options, distance options, age range, foreign-country status, the limited-countries flag,
 * loading, errors and whether saving is allowed. Use the two-argument constructor, because it sets
 * the repository and registers with EventBus. loadUser then fetches the user and publishes every
 * state. Each setter changes that user, republishes its own state and calls updateCanSave, which
 * compares the edited user field by field with UserSessionManager's user. saveUser sends the user
 * through the repository and hands success to SaveUserConsumer. onCleared disposes subscriptions
 * and unregisters from the bus.
 */
package com.mingle.twine.fans

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.livedata.SignalDispatcher
import com.mingle.twine.models.Country
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent
import com.mingle.twine.repository.UserRepository
import com.mingle.twine.utils.LiveEvent
import com.mingle.twine.utils.LocaleUtils
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.utils.analytics.Analytics

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchPreferencesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Fixed kilometre-to-mile results that toMiles checks before it computes anything. For
     * example, 150 km gives 100 here rather than the computed 93.
     */
    private val distanceConversions: Map<Int, Int> = mapOf(
        Pair(50, 25), Pair(100, 50), Pair(150, 100), Pair(400, 250), Pair(800, 500)
    )

    private val genderState: MutableLiveData<DisplayableGender> = MutableLiveData()
    private val distanceState: MutableLiveData<DisplayableDistance> = MutableLiveData()
    private val ageState: MutableLiveData<AgeRange> = MutableLiveData()

    /**
     * Set to true when a save subscribes and back to false on any notification from that save,
     * including an error.
     */
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Internal so that SaveUserConsumer can post to it. The error consumer in saveUser posts the
     * failure here.
     */
    internal val errorState: LiveEvent<Throwable> = LiveEvent()
    private val canSaveState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set only by the secondary constructor. With the primary constructor alone, loadUser and
     * saveUser fail when they touch it.
     */
    private lateinit var userRepository: UserRepository

    /**
     * Carries no value. SignalDispatcher triggers it after a load, a country change or a
     * power-account event, so observers can redraw.
     */
    private val refreshSignal: MutableLiveData<Void> = MutableLiveData()

    /**
     * The user being edited. It is null until loadUser runs, and stays null if the repository has
     * no current user. In that case every setter only reaches updateCanSave.
     */
    private var user: User? = null

    private val foreignCountriesState: MutableLiveData<Boolean> = MutableLiveData()
    private val premiumState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Read once at construction. They are the defaults for missing ages and the bounds that
     * loadUser clamps to.
     */
    private val maxAgeLimit: Int = AppPreferences.getInstance().getMaxAge(getApplication())
    private val minAgeLimit: Int = AppPreferences.getInstance().getMinAge(getApplication())

    fun getMinAgeLimit(): Int {
        return minAgeLimit
    }

    fun getMaxAgeLimit(): Int {
        return maxAgeLimit
    }

    /**
     * Kept so that setGender and setDistance can flip the selection flags on these same option
     * objects and republish them.
     */
    private var genderOptions: List<GenderOption> = emptyList()
    private var distanceOptions: List<DistanceOption> = emptyList()

    private val disposables: CompositeDisposable = CompositeDisposable()

    constructor(
        application: Application,
        userRepository: UserRepository
    ) : this(application) {
        this.userRepository = userRepository
        // Needed for onEvent to be called. onCleared undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * Rebuilds every published state from the repository's current user. It does nothing when
     * there is no user.
     */
    fun loadUser() {
        user = userRepository.getCurrentUser()
        user?.let {
            // gender
            val availableGenders: ArrayList<String>? = it.channelSetting?.availableGenders
            var gender = emptyList<GenderOption>()
            // Options are built only when at least two genders are offered. With zero or one, for
            // example ["female"], an empty list is published and genderOptions is empty too.
            if ((availableGenders?.size ?: 0) >= 2) {
                gender = ArrayList()
                availableGenders?.let {
                    it.forEach {
                        // An option starts selected when it matches the user's lookingFor,
                        // ignoring case.
                        gender.add(
                            GenderOption(
                                it,
                                ViewUtils.getGenderResId(it),
                                it.equals(
                                    user?.lookingFor,
                                    true
                                )
                            )
                        )
                    }
                }
            }
            genderOptions = gender
            genderState.postValue(
                DisplayableGender(
                    forceRefresh = true,
                    genders = gender
                )
            )
            // distances
            val availableDistance = it.channelSetting?.availableDistances
            var distances = emptyList<DistanceOption>()
            // Each offered distance becomes an option, selected when it equals lookingForDistance.
            // A null distance becomes -1, so nothing is selected unless -1 is offered.
            if (availableDistance != null && availableDistance.isNotEmpty()) {
                distances = ArrayList()
                availableDistance.forEach {
                    distances.add(
                        DistanceOption(
                            it,
                            it == (user?.lookingForDistance ?: -1)
                        )
                    )
                }
            }
            distanceOptions = distances
            distanceState.postValue(
                DisplayableDistance(
                    forceRefresh = true,
                    distances = distances
                )
            )
            // age
            val minAge = user?.lookingForMinAge ?: minAgeLimit
            val maxAge = user?.lookingForMaxAge?: maxAgeLimit
            ageState.postValue(
                AgeRange(
                    minAge = max(minAge, minAgeLimit),
                    maxAge = min(maxAge, maxAgeLimit)
                )
            )

            SignalDispatcher.trigger(refreshSignal)

            foreignCountriesState.postValue(hasForeignCountries())
            // Publishes whatever the user reports, not a value checked against the other states.
            premiumState.postValue(user?.isFeedIgnoreLimitedCountries())
        }
    }

    /**
     * Runs on the main thread. A power-account change can alter what the screen shows, so
     * everything is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserPowerAccountUpdatedEvent) {
        loadUser()
        // loadUser triggers the signal only when a user exists. This call fires it even without
        // one, and a second time when a user is loaded.
        SignalDispatcher.trigger(refreshSignal)
    }

    override fun onCleared() {
        disposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    fun getGenders(): LiveData<DisplayableGender> {
        return genderState
    }

    fun getDistances(): LiveData<DisplayableDistance> {
        return distanceState
    }

    fun getAgeRange(): LiveData<AgeRange> {
        return ageState
    }

    fun getLoading(): LiveData<Boolean> {
        return loadingState
    }

    fun getErrors(): LiveData<Throwable> {
        return errorState
    }

    fun getCanSave(): LiveData<Boolean> {
        return canSaveState
    }

    /**
     * lookingFor changes only when the channel lists available genders. Selection here is matched
     * exactly, while loadUser ignores case. forceRefresh false marks the update as a user edit,
     * not a reload.
     */
    fun setGender(selectedGender: String) {
        if (user?.channelSetting?.availableGenders != null) {
            user?.setLookingFor(selectedGender)
            genderOptions.forEach {
                it.setSelected(it.getGender() == selectedGender)
            }
            genderState.postValue(
                DisplayableGender(
                    forceRefresh = false,
                    genders = genderOptions
                )
            )
        }
        // Runs even when nothing above changed, so canSave always reflects the current user.
        updateCanSave()
    }

    fun setFlagEnabled(state: Boolean) {
        user?.setFeedIgnoreLimitedCountries(state)
        premiumState.postValue(state)
        updateCanSave()
    }

    /**
     * Stores the values as given with no clamp against the age limits, unlike loadUser.
     */
    fun setAgeRange(
        minAge: Int,
        maxAge: Int
    ) {
        user?.setLookingForMinAge(minAge)
        user?.setLookingForMaxAge(maxAge)
        ageState.postValue(AgeRange(minAge, maxAge))
        updateCanSave()
    }

    /**
     * Any value is stored on the user. A distance that matches no option leaves every option
     * unselected.
     */
    fun setDistance(distance: Int) {
        user?.setLookingForDistance(distance)
        distanceOptions.forEach {
            it.setSelected(it.getDistance() == distance)
        }
        distanceState.postValue(
            DisplayableDistance(
                forceRefresh = false,
                distances = distanceOptions
            )
        )
        updateCanSave()
    }

    fun saveUser() {
        user?.let {
            // Read before the request starts, while the edited user still differs from the saved
            // one. SaveUserConsumer needs this value to decide whether to post the gender event.
            val looingForGenderChanged = hasGenderChanged()
            disposables.add(
                userRepository
                    .updateUser(it)
                    .doOnSubscribe {
                        loadingState.postValue(true)
                    }
                    .doOnEach {
                        // Fires for errors as well as results, so the loading indicator stops
                        // either way.
                        loadingState.postValue(false)
                    }
                    .subscribe(
                        SaveUserConsumer(
                            looingForGenderChanged,
                            this
                        ),
                        Consumer {
                            errorState.postValue(it)
                        }
                    )
            )

            // Logged as soon as the request is subscribed, without waiting for its outcome. A
            // distance of 50 logs "50km" and ages 18 to 60 log "18-60".
            Analytics.logSearchFilters(
                String.format(
                    Locale.US,
                    "%d%s",
                    it.lookingForDistance,
                    "km"
                ),
                String.format(
                    Locale.US,
                    "%d-%d",
                    it.lookingForMinAge,
                    it.lookingForMaxAge
                )
            )
        }
    }

    fun getPremiumState(): MutableLiveData<Boolean> {
        return premiumState
    }

    /**
     * Returns the table value when there is one. Otherwise it divides by 1.6 and truncates, so 400
     * gives 250 from the table, 200 gives 125 and 30 gives 18.
     */
    fun toMiles(
        km: Int
    ): Int {
        return distanceConversions[km] ?: (km / 1.6).toInt()
    }

    fun getForeignCountriesState(): MutableLiveData<Boolean> {
        return foreignCountriesState
    }

    fun getRefreshSignal(): LiveData<Void> {
        return refreshSignal
    }

    /**
     * Returns the user's own list when there is one, otherwise a new empty list.
     */
    fun getLookingForCountries(): ArrayList<String> {
        return user?.lookingForCountries ?: ArrayList()
    }

    /**
     * Stores only the country codes, in input order. An empty input clears the list. The canSave
     * check, refresh and foreign-country state run even when no user is loaded.
     */
    fun setLookingForCountries(countries: List<Country>) {
        user?.let {
            val countryCodes: ArrayList<String> = ArrayList()
            countries.forEach { countryCodes.add(it.code) }
            it.setLookingForCountries(ArrayList(countryCodes))
        }
        updateCanSave()
        SignalDispatcher.trigger(refreshSignal)
        foreignCountriesState.postValue(hasForeignCountries())
    }

    /**
     * Looks at the channel setting's countries, not the user's own selection.
     */
    fun hasSavedCountries(): Boolean {
        val lookingForCountries = user
            ?.channelSetting
            ?.lookingForCountries
        return !(lookingForCountries == null || lookingForCountries.isEmpty())
    }

    fun hasSavedGenders(): Boolean {
        val genders = user
            ?.channelSetting
            ?.genders
        return !(genders == null || genders.isEmpty())
    }

    /**
     * When the power account is inactive or the user picked no countries, the text is the home
     * country's name, but only if the channel has no saved countries and a country code exists;
     * otherwise it is empty. When countries were picked, their display names are joined in the
     * app's language, for example "France, Germany" for FR and DE in English.
     */
    fun getLookingForText(): String {
        var lookingForText = ""
        user?.let { user ->
            if (user
                    .isPowerAccountInactive() || ViewUtils.isEmpty(user.lookingForCountries)
            ) {
                if (!hasSavedCountries()
                    && !TextUtils.isEmpty(
                        user.countryCode
                    )
                ) {
                    lookingForText =
                            Locale("", user.countryCode).getDisplayCountry(Locale(LocaleUtils.getLanguage(getApplication())))
                }
            } else {
                val showCountries = ArrayList<String>()
                user.lookingForCountries?.forEach {
                    showCountries
                        .add(
                            Locale(
                                "",
                                it
                            )
                                .getDisplayCountry(Locale(LocaleUtils.getLanguage(getApplication())))
                        )
                }
                lookingForText = TextUtils.join(", ", showCountries)
            }
        }
        return lookingForText
    }

    fun isLookingForEveryone(): Boolean {
        // With no user loaded this counts as looking for everyone.
        return user?.isPowerAccountInactive() ?: true
    }

    /**
     * A null country list gives false, and a missing home code with a list gives true. Looking for
     * everyone gives false. Otherwise the result is false only when the list is exactly the home
     * country. With home "US", ["US"] gives false, while ["US","CA"] and an empty list give true.
     */
    private fun hasForeignCountries(): Boolean {
        user?.let {
            val lookingForCountries = it.lookingForCountries
            if (lookingForCountries != null) {
                if (!TextUtils.isEmpty(it.countryCode)) {
                    if (isLookingForEveryone()) {
                        return false
                    }
                    return !(lookingForCountries.size == 1 && lookingForCountries.contains(it.countryCode))
                }
                return true
            }
        }
        return false
    }

    /**
     * Save is enabled when any one of six checks reports a difference from the saved user.
     * Distance is compared directly, so null against a value counts as changed.
     */
    private fun updateCanSave() {
        val originalUser =
            UserSessionManager.getInstance().user
        // Nothing is published while there is no saved user to compare against
        originalUser?.let {
            val genderChanged = hasGenderChanged()
            val distanceChanged = it.lookingForDistance != user?.lookingForDistance
            val ageChanged = hasAgeRangeChanged()
            val booleanFlagChanged = hasBooleanFlagChanged()
            val lookingForCountriesChanged =
                hasLookingForCountriesChanged()
            val premiumChanged = hasPremiumStatusChanged()
            canSaveState.postValue(
                genderChanged || distanceChanged || ageChanged || booleanFlagChanged || lookingForCountriesChanged || premiumChanged
            )
        }
    }

    private fun hasGenderChanged(): Boolean {
        val original =
            UserSessionManager.getInstance().user
        // Both users must exist. mapNotNull drops a missing one, takeIf then fails and the result
        // is false. The comparison is case-sensitive.
        return listOf(
            original,
            user
        ).mapNotNull { it }
            .takeIf { it.size >= 2 }
            ?.let { it[0].lookingFor != it[1].lookingFor }
            ?: false
    }

    private fun hasAgeRangeChanged(): Boolean {
        val original =
            UserSessionManager.getInstance().user
        return listOf(
            original,
            user
        ).mapNotNull { it }
            .takeIf { it.size >= 2 }
            ?.let { users ->
                // An unset value on the saved user only counts as a change when it differs from the limit
                val minAgeChanged = users[0].lookingForMinAge?.let {
                    // Saved 25 against edited 30 counts as changed. Saved null against edited 18
                    // counts as changed only when 18 is not minAgeLimit. Both null gives false.
                    it != users[1]
                        .lookingForMinAge
                } ?: users[1].lookingForMinAge?.let { it != minAgeLimit }
                ?: false
                val maxAgeChanged = users[0]
                    .lookingForMaxAge?.let {
                        it != users[1]
                            .lookingForMaxAge
                    }
                    ?: users[1].lookingForMaxAge?.let { it != maxAgeLimit }
                    ?: false
                minAgeChanged || maxAgeChanged
            }
            ?: false
    }

    private fun hasBooleanFlagChanged(): Boolean {
        val original =
            UserSessionManager.getInstance().user
        // A non-null saved flag is compared with the edited one. If the saved flag is null, the
        // edited value itself decides, so edited true counts as changed. Both null gives false.
        return listOf(
            original,
            user
        ).mapNotNull { it }
            .takeIf { it.size >= 2 }
            ?.let { users ->
                users[0].lookingGlobally?.let {
                    it != users[1]
                        .lookingGlobally
                }
                    ?: users[1].lookingGlobally
                    ?: false
            }
            ?: false
    }

    private fun hasLookingForCountriesChanged(): Boolean {
        val original =
            UserSessionManager.getInstance().user
        return listOf(
            original,
            user
        ).mapNotNull { it }
            .takeIf { it.size >= 2 }
            ?.let {
                // Which differences count is left entirely to ViewUtils.isSameList.
                !ViewUtils.isSameList(
                    it[0].lookingForCountries,
                    it[1].lookingForCountries
                )
            }
            ?: false
    }

    private fun hasPremiumStatusChanged(): Boolean {
        val original =
            UserSessionManager.getInstance().user
        return listOf(
            original,
            user
        ).mapNotNull { it }
            .takeIf { it.size >= 2 }
            ?.let {
                // Compares the limited-countries flag that setFlagEnabled writes, the same value
                // premiumState publishes.
                it[0].isFeedIgnoreLimitedCountries() != it[1].isFeedIgnoreLimitedCountries()
            }
            ?: false
    }

    /**
     * Equality is by both ages, so reposting the same range gives an equal value. For 18-60 the
     * hash is 31 × 18 + 60 = 618.
     */
    class AgeRange(val minAge: Int, val maxAge: Int) {

        override fun equals(other: Any?): Boolean {
            return (this === other)
                || ((other is AgeRange)
                    && this.minAge == other.minAge
                    && this.maxAge == other.maxAge)
        }

        override fun hashCode(): Int {
            val result = minAge
            return 31 * result + maxAge
        }

        override fun toString(): String {
            return "Age(minAge=$minAge, maxAge=$maxAge)"
        }
    }

    /**
     * One gender choice. The mutable selected flag takes part in equals and hashCode, so an
     * option's hash changes when setSelected runs. Do not keep these options in hashed collections
     * while toggling them.
     */
    class GenderOption(
        private val gender: String,
        private val displayGenderResId: Int,
        private var selected: Boolean
    ) {

        fun getGender(): String {
            return gender
        }

        fun getDisplayGenderResId(): Int {
            return displayGenderResId
        }

        fun isSelected(): Boolean {
            return selected
        }

        fun setSelected(value: Boolean) {
            selected = value
        }

        override fun equals(other: Any?): Boolean {
            return (this === other)
                || ((other is GenderOption)
                    && this.gender.equals(other.gender)
                    && this.displayGenderResId == other.displayGenderResId)
                    && this.selected == other.selected
        }

        override fun hashCode(): Int {
            var result = gender.hashCode()
            result = (31 * result) + displayGenderResId
            return (31 * result) + if (selected) 1 else 0
        }

        override fun toString(): String {
            return "Gender(gender=$gender, displayGenderResId=$displayGenderResId, selected=$selected)"
        }
    }

    /**
     * forceRefresh is true after loadUser and false after setGender. Equality needs both the flag
     * and an element-by-element match of the option lists.
     */
    class DisplayableGender(private val forceRefresh: Boolean, private val genders: List<GenderOption>) {

        fun getGenders(): List<GenderOption> {
            return genders
        }

        fun isForceRefresh(): Boolean {
            return forceRefresh
        }

        override fun equals(other: Any?): Boolean {
            return (this === other)
                || ((other is DisplayableGender)
                    && this.forceRefresh == other.forceRefresh)
                    && this.genders == other.genders
        }

        override fun hashCode(): Int {
            val result = if (forceRefresh) 1 else 0
            return (31 * result) + genders.hashCode()
        }

        override fun toString(): String {
            return "DisplayableGender(forceRefresh=$forceRefresh, genders=$genders)"
        }
    }

    /**
     * One distance choice. As with GenderOption, selected is mutable and part of equals and
     * hashCode. For 50 selected the hash is 31 × 50 + 1 = 1551.
     */
    class DistanceOption(private val distance: Int, private var selected: Boolean) {

        fun getDistance(): Int {
            return distance
        }

        fun isSelected(): Boolean {
            return selected
        }

        fun setSelected(value: Boolean) {
            selected = value
        }

        override fun equals(other: Any?): Boolean {
            return (this === other)
                || ((other is DistanceOption)
                    && this.distance == other.distance)
                    && this.selected == other.selected
        }

        override fun hashCode(): Int {
            val result = distance
            return (31 * result) + if (selected) 1 else 0
        }

        override fun toString(): String {
            return "Distance(distance=$distance, selected=$selected)"
        }
    }

    /**
     * forceRefresh is true after loadUser and false after setDistance. Equality compares the flag
     * and the option lists element by element.
     */
    class DisplayableDistance(private val forceRefresh: Boolean, private val distances: List<DistanceOption>) {

        fun getDistances(): List<DistanceOption> {
            return distances
        }

        fun isForceRefresh(): Boolean {
            return forceRefresh
        }

        override fun equals(other: Any?): Boolean {
            return (this === other)
                || ((other is DisplayableDistance)
                    && this.forceRefresh == other.forceRefresh)
                    && this.distances == other.distances
        }

        override fun hashCode(): Int {
            val result = if (forceRefresh) 1 else 0
            return (31 * result) + distances.hashCode()
        }

        override fun toString(): String {
            return "DisplayableDistance(forceRefresh=$forceRefresh, distances=$distances)"
        }
    }
}
