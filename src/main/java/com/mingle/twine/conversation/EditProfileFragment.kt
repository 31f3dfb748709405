/*
 * Shows the session user's profile in editable fields and passes edits to EditProfileViewModel,
 * which validates them and publishes changes. Text watchers and debounced row clicks push field
 * values into the view model. Selection screens are started with startActivityForResult, and their
 * results return through onActivityResult into view-model setters. The view model answers through
 * LiveData observers registered in onActivityCreated; these refill the fields, toggle the save
 * menu item and show validation notices. EventBus registration in onCreateContentView is paired
 * with unregistering in onDestroyView, and watchers are attached only after the view model has
 * been obtained.
 */
package com.mingle.twine.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.innovate.ThaiSocial.R
import com.mingle.global.http.ImageTintHelper
import com.mingle.global.http.KeyboardHelper
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.AddTagActivity
import com.mingle.twine.activities.ItemsSelectionActivity
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.binding.FragmentEditProfileBinding
import com.mingle.twine.di.component.DaggerAppComponent
import com.mingle.twine.di.modules.MeFragmentModule
import com.mingle.twine.extensions.SignalDispatcher
import com.mingle.twine.fans.EditProfileViewModel
import com.mingle.twine.models.Label
import com.mingle.twine.models.TwineConstants
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import com.mingle.twine.clicks.DebouncedClickListener
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.InputUtils
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.ui.BaseFragment.ActivityAction
import com.mingle.twine.views.customviews.LabelViewFactory

import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile display and editing screen
 */
class EditProfileFragment : BaseEditFragment(), CompoundButton.OnCheckedChangeListener {

  /**
   * Set in onCreateContentView; any access before that throws because the property is lateinit.
   */
  private lateinit var mBinding: FragmentEditProfileBinding

  /**
   * Null until onActivityCreated; every use is null-safe, so callbacks that fire before then do
   * nothing.
   */
  private var viewModel: EditProfileViewModel? = null

  /**
   * Captured in onCreateOptionsMenu and shown or hidden by updateMenu whenever canSaveLiveData
   * changes.
   */
  private var saveMenuItem: MenuItem? = null

  /**
   * Filled by the Dagger component built in onActivityCreated, so it cannot be read before that
   * call.
   */
  @Inject
  lateinit var viewModelProvider: ViewModelProvider

  /**
   * Main-thread handler used only to delay nameCheckTask until name typing pauses.
   */
  private val handler = Handler(Looper.getMainLooper())

  /**
   * Validates the name 200 after the last edit and then asks the view model to validate all edits.
   * Example: "  ab " trims to "ab", length 2, so the too-short notice is shown and the field is
   * marked selected.
   */
  private val nameCheckTask = object : Runnable {
    override fun run() {
      try {
        // The task can run after the fragment is gone, and it touches mBinding, so it bails out
        // whenever the host activity is missing or the fragment is no longer attached.
        if (activity == null) {
          return
        }

        val activity = requireActivity()
        if (activity.isFinishing || !isAdded || isDetached || isRemoving) {
          return
        }
        val name = mBinding.etName.text.toString()
        val trimmedName = name.trim()
        if (TextUtils.isEmpty(trimmedName)) {
          // Clears the notice text but leaves its visibility unchanged.
          mBinding.tvUsernameNotify.text = ""
        } else if (trimmedName.length < 3) {
          mBinding.etName.isSelected = true
          // onTextChanged clears this text on every edit, so the too-short message is set again
          // after each change.
          if (TextUtils.isEmpty(mBinding.tvUsernameNotify.text)) {
            mBinding.tvUsernameNotify.setText(R.string.tw_setting_username_too_short)
          }
          mBinding.tvUsernameNotify.visibility = View.VISIBLE
        } else {
          mBinding.tvUsernameNotify.visibility = View.INVISIBLE
          mBinding.etName.isSelected = false
        }

        // Runs for all three outcomes, including an empty or too-short name.
        submitProfile()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Strips disallowed characters from the name, keeps the caret near where it was, pushes the
   * trimmed name to the view model and reschedules the debounced check.
   */
  private val nameWatcher: TextWatcher = object : TextWatcher {

    // Caret position captured before each edit, used to put the caret back after the text is
    // rewritten.
    private var selectionEnd: Int = 0

    override fun afterTextChanged(editable: Editable?) {
      // Cancelling first means only the last edit inside the 200 delay triggers nameCheckTask.
      handler.removeCallbacks(nameCheckTask)
      val name = mBinding.etName.text.toString()

      if (!TextUtils.isEmpty(name)) { // remove special character
        // Detached while the text is rewritten, so setText does not re-enter this afterTextChanged
        // recursively.
        mBinding.etName.removeTextChangedListener(this)
        // check mix name
        if (!isNameFormatValid(name)) {
          // Keeps only letters, spaces, hyphens and apostrophes. Example: typing "3" at the end of
          // "Ann" gives "Ann3", which becomes "Ann".
          mBinding.etName.setText(name.replace("[^\\p{L}\\ \\-\\']".toRegex(), ""))
          // With "Ann" and a saved caret of 3, 3 is not below the length 3, so the else branch
          // puts the caret at the end.
          if (selectionEnd < mBinding.etName.text.toString().length) {
            mBinding.etName.setSelection(selectionEnd)
          } else if (mBinding.etName.text.toString().isNotEmpty()) {
            mBinding.etName.setSelection(mBinding.etName.text.toString().length)
          }
        }
        mBinding.etName.addTextChangedListener(this)

        viewModel?.setDisplayName(mBinding.etName.text.toString().trim())
        handler.postDelayed(nameCheckTask, 200)
      } else {
        // An empty field sends null and schedules no check; the notice was already cleared in
        // onTextChanged.
        viewModel?.setDisplayName(null)
      }
    }

    override fun beforeTextChanged(
      charSequence: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
      selectionEnd = mBinding.etName.selectionEnd
    }

    override fun onTextChanged(
      charSequence: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
      mBinding.tvUsernameNotify.text = ""

      // Only edits that insert exactly two characters are examined; every other change returns
      // here.
      if (count != 2 || charSequence == null) {
        return
      }

      try {
        // A ". " insertion is replaced by two spaces. Example: "Ann" plus ". " becomes "Ann  ".
        // The watcher stays attached, so this setText runs it again with count equal to the full
        // new length.
        if (charSequence.subSequence(start, start + 2).toString() == ". ") {
          mBinding.etName.setText(
            charSequence.subSequence(0, start).toString() + "  " + charSequence.subSequence(
              start + 2, charSequence.length
            )
                  .toString()
          )
          if (selectionEnd <= mBinding.etName.text.toString().length) {
            mBinding.etName.setSelection(selectionEnd)
          } else if (mBinding.etName.text.toString().isNotEmpty()) {
            mBinding.etName.setSelection(mBinding.etName.text.toString().length - 1)
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Passes the raw age text on unchanged; range checking happens in the view model and comes back
   * through ageValidLiveData.
   */
  private val ageWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
      viewModel?.setAge(mBinding.etAge.text.toString())
    }
  }


  /**
   * The about text is trimmed before it is handed over, so leading and trailing whitespace never
   * reaches the view model.
   */
  private val aboutWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
      viewModel?.setAboutYou(mBinding.etAboutYou.text.toString().trim())
    }
  }

  /**
   * Trimmed text goes to setEducationOrEmpty, so a blank field is passed as an empty string.
   */
  private val educationWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
      viewModel?.setEducationOrEmpty(mBinding.etEducation.text.toString().trim())
    }
  }

  /**
   * Trimmed text goes to setOccupationOrEmpty, in the same way as education.
   */
  private val occupationWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
      viewModel?.setOccupationOrEmpty(mBinding.etOccupation.text.toString().trim())
    }
  }

  /**
   * The email field's text is lowercased with the default locale, trimmed and given to
   * setLocation.
   */
  private val emailWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
      viewModel?.setLocation(mBinding.etEmail.text.toString().lowercase(Locale.getDefault()).trim())
    }
  }

  /**
   * Reads the stored location name from AppPreferences rather than from the user object.
   */
  private fun updateLocationText() {
    val location = AppPreferences.getInstance().getLocationName(context?.applicationContext)
    mBinding.tvLocation.text = location
  }

  /**
   * Does nothing when no session user exists. It runs from onCreateContentView, before viewModel
   * is set, so the tag click below is a no-op until then.
   */
  @SuppressLint("ClickableViewAccessibility")
  private fun setupProfileControls() {
    val user = UserSessionManager.getInstance().user
    user?.let {
      // Returning false leaves the touch unconsumed, so normal touch handling continues after the
      // keyboard is hidden.
      mBinding.layoutContent.setOnTouchListener { _, _ ->
        runWithActivity(HideKeyboardAction)
        false
      }
      mBinding.itemTags.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
              viewModel?.let {
                val intent = Intent(activity, AddTagActivity::class.java)
                intent.putExtra("EXTRA_LABELS", it.getLabels())
                // Request code 3 is routed to setLabels in onActivityResult.
                startActivityForResult(intent, 3)
              }
            }

          })
        }

      })

      if (user.channelSetting.isTagsEnabled) {
        mBinding.itemTags.visibility = View.VISIBLE
      } else {
        mBinding.itemTags.visibility = View.GONE
      }

      // show location changing
      val lastUpdatedLocationTime = AppPreferences.getInstance().getUpdatedLocationTime(context)
      // The refresh icon is shown only when the stored last-update time is older than
      // REFRESH_LOCATION_TIME; otherwise its visibility stays as the layout set it.
      val isOutOfExpiredTime = System.currentTimeMillis() - lastUpdatedLocationTime >
          TwineConstants.REFRESH_LOCATION_TIME
      if (isOutOfExpiredTime) {
        mBinding.ivLocation.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Called from onViewCreated, after the binding exists.
   */
  private fun applyThemeColors() {
    ImageTintHelper.tint(mBinding.ivLocation, R.drawable.tw_ic_update_location, R.color.tw_primaryColor, true)
    ViewUtils.tintSwitch(context, mBinding.swAge, R.color.tw_primaryColor)
  }

  /**
   * The whole string must consist of letters, spaces, hyphens or apostrophes. "O'Neil-Ann" passes;
   * "Ann1" fails.
   */
  private fun isNameFormatValid(name: String): Boolean {
    val symbolPattern = "^[\\p{L}\\ \\-\\']+$"
    return name.matches(symbolPattern.toRegex())
  }


  /**
   * Dispatches on view identity. Selection rows open ItemsSelectionActivity, both location views
   * restart location updates, and text rows open the keyboard on their field.
   */
  private val itemClickListener: DebouncedClickListener = object : DebouncedClickListener(300) {
    override fun onDebouncedClick(v: View?) {
      if (v === mBinding.itemGender) startSelectionZero()
      else if (v === mBinding.itemReligion) startSelectionOne()
      else if (v === mBinding.itemLocation) refreshHostActivity()
      else if (v === mBinding.ivLocation) refreshHostActivity()
      else if (v === mBinding.itemSpokenLanguages) startSelectionSeven()
      else if (v === mBinding.itemEthnicity) startSelectionSix()
      else if (v === mBinding.itemAge) InputUtils.showKeyboard(context, mBinding.etAge)
      else if (v === mBinding.itemAboutYou) InputUtils.showKeyboard(context, mBinding.etAboutYou)
      else if (v === mBinding.itemEducation) InputUtils.showKeyboard(context, mBinding.etEducation)
      else if (v === mBinding.itemOccupation) InputUtils.showKeyboard(context, mBinding.etOccupation)
      else if (v === mBinding.itemName) InputUtils.showKeyboard(context, mBinding.etName)
      else if (v === mBinding.itemEmail) InputUtils.showKeyboard(context, mBinding.etEmail)
    }
  }

  // selection type 6: ethnicity
  private fun startSelectionSix() {
    // Without a view model there is no current value to send, so nothing is launched.
    viewModel ?: return
    val intent = Intent(context, ItemsSelectionActivity::class.java)
    intent.putExtras(Bundle().apply {
      putInt(ItemsSelectionActivity.EXTRA_TYPE, 6)
      putString(ItemsSelectionActivity.EXTRA_CURRENT_ETHNICITY, viewModel?.ethnicity)
    })
    // All selection launches share REQ_CODE; the type extra tells onActivityResult which value
    // came back.
    startActivityForResult(intent, REQ_CODE)
  }

  // selection type 0: gender
  private fun startSelectionZero() {
    viewModel ?: return
    val intent = Intent(context, ItemsSelectionActivity::class.java)
    intent.putExtras(Bundle().apply {
      putInt(ItemsSelectionActivity.EXTRA_TYPE, 0)
      putString(ItemsSelectionActivity.EXTRA_CURRENT_GENDER, viewModel?.gender)
    })
    startActivityForResult(intent, REQ_CODE)
  }


  // selection type 7: spoken languages
  private fun startSelectionSeven() {
    viewModel ?: return
    val intent = Intent(context, ItemsSelectionActivity::class.java)
    intent.putExtras(Bundle().apply {
      putInt(ItemsSelectionActivity.EXTRA_TYPE, 7)
      putStringArrayList(ItemsSelectionActivity.EXTRA_CURRENT_USER_SPEAK_LANGUAGES, viewModel?.languages)
    })
    startActivityForResult(intent, REQ_CODE)
  }

  // selection type 1: religion
  private fun startSelectionOne() {
    viewModel ?: return
    val intent = Intent(context, ItemsSelectionActivity::class.java)
    intent.putExtras(Bundle().apply {
      putInt(ItemsSelectionActivity.EXTRA_TYPE, 1)
      // Religion and its seriousness travel together, and both may be null.
      putString(ItemsSelectionActivity.EXTRA_CURRENT_RELIGION, viewModel?.religion)
      putString(ItemsSelectionActivity.EXTRA_CURRENT_RELIGION_SERIOUSNESS, viewModel?.religionSeriousness)
    })
    startActivityForResult(intent, REQ_CODE)
  }


  /**
   * Only hosts that are TwineBaseActivity can refresh location; for any other host a click does
   * nothing.
   */
  private fun refreshHostActivity() {
    val activity = activity
    if (activity is TwineBaseActivity) {
      activity.apply {
        setShowFlag(true)
        startLocationService()
      }
    }
  }

  /**
   * Handles FetchingLocationEvent updates through onEvent. While fetching, with the icon visible,
   * it restarts the rotation if no animation is set or the current one has not ended. Otherwise it
   * stops the rotation, hides the icon and stores the current time. Stopping therefore keeps
   * setupProfileControls from showing the icon again until REFRESH_LOCATION_TIME has passed. The
   * location text is refreshed in both cases.
   */
  private fun animateLocationIcon(context: Context, view: View, isFetchingEvent: Boolean){
    if (view.visibility == View.VISIBLE && isFetchingEvent) {
      if (view.animation == null || !view.animation.hasEnded()) {
        view.clearAnimation()
        val anim = AnimationUtils.loadAnimation(context, R.anim.rotate)
        view.startAnimation(anim)
      }
    } else
    {
      view.clearAnimation()
      view.visibility = View.GONE
      AppPreferences.getInstance().setUpdatedLocationTime(
        context, System.currentTimeMillis()
      )
    }

    updateLocationText()
  }
  private fun bindInputListeners() {
    mBinding.etName.addTextChangedListener(nameWatcher)
    // Replaces the layout's input type with only the no-suggestions flag.
    mBinding.etName.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    mBinding.etAge.addTextChangedListener(ageWatcher)
    mBinding.etAboutYou.addTextChangedListener(aboutWatcher)
    mBinding.etEducation.addTextChangedListener(educationWatcher)
    mBinding.etOccupation.addTextChangedListener(occupationWatcher)
    mBinding.etEmail.addTextChangedListener(emailWatcher)
    mBinding.itemGender.setOnClickListener(itemClickListener)
    mBinding.itemReligion.setOnClickListener(itemClickListener)
    // The age-visibility switch is handled by this fragment's onCheckedChanged.
    mBinding.swAge.setOnCheckedChangeListener(this@EditProfileFragment)
    mBinding.itemLocation.setOnClickListener(itemClickListener)
    mBinding.ivLocation.setOnClickListener(itemClickListener)
    mBinding.itemSpokenLanguages.setOnClickListener(itemClickListener)
    mBinding.itemEthnicity.setOnClickListener(itemClickListener)
    mBinding.itemName.setOnClickListener(itemClickListener)
    mBinding.itemEmail.setOnClickListener(itemClickListener)
    mBinding.itemAge.setOnClickListener(itemClickListener)
    mBinding.itemAboutYou.setOnClickListener(itemClickListener)
    mBinding.itemEducation.setOnClickListener(itemClickListener)
    mBinding.itemOccupation.setOnClickListener(itemClickListener)
  }

  /**
   * Only triggers validation in the view model; it is called after each debounced name check.
   */
  private fun submitProfile() {
    viewModel?.validateEdits()
  }

  private fun updateEthnicity(user: User) {
    runWithActivity(object : ActivityAction {
      override fun onActivityReady(activity: FragmentActivity) {
        mBinding.tvEthnicity.text = viewModel?.getEthnicityDisplay(user)
      }

    })
  }

  /**
   * Hides the gender row when the channel offers exactly one gender; nothing here makes it visible
   * again.
   */
  private fun updateGenderVisibility(user: User) {
    if (!isAdded || activity == null) {
      return
    }

    mBinding.tvGender.text = ViewUtils.formatGender(user.gender)
    if (UserSessionManager.getInstance().user != null
        && UserSessionManager.getInstance().user?.channelSetting != null
        && UserSessionManager.getInstance().user?.channelSetting?.genders?.size == 1
    ) {
      mBinding.itemGender.visibility = View.GONE
    }
  }

  private fun updateSpokenLanguages(user: User) {
    mBinding.tvISpeak.text = viewModel?.getLanguagesText(user)
  }

  /**
   * Fills the text fields from user. Because watchers are attached by the time observers deliver,
   * each setText also runs its watcher and pushes the value back into the view model.
   */
  private fun updateBasicInfo(user: User) {
    if (activity == null) {
      return
    }
    val activity = activity
    if (activity == null || activity.isFinishing) {
      return
    }

    mBinding.etName.setText(user.name)
    mBinding.etEmail.setText(if (TextUtils.isEmpty(user.email)) "" else user.email)
    if (user.yearOfBirth > 0) {
      // Age is the current calendar year minus yearOfBirth, whatever the birthday, so someone born
      // 30 calendar years ago shows 30. A yearOfBirth of 0 or less leaves the field untouched.
      val age = Calendar.getInstance()[Calendar.YEAR] - user.yearOfBirth
      mBinding.etAge.setText(age.toString())
    }
    if (!TextUtils.isEmpty(user.aboutYou)) {
      mBinding.etAboutYou.setText(user.aboutYou)
    } else {
      mBinding.etAboutYou.setText("")
    }

    if (!TextUtils.isEmpty(user.education)) {
      mBinding.etEducation.setText(user.education)
    } else {
      mBinding.etEducation.setText("")
    }

    if (!TextUtils.isEmpty(user.occupation)) {
      mBinding.etOccupation.setText(user.occupation)
    } else {
      mBinding.etOccupation.setText("")
    }

    val setting = user.userSetting
    if (setting != null) {
      // Setting isChecked fires onCheckedChanged, which forwards the value to setSettingFlag.
      mBinding.swAge.isChecked = setting.isAgeVisible
    }

    if (UserSessionManager.getInstance().user != null) {
      updateLocationText()
    }
  }

  private fun updateMenu(show: Boolean?) {
    // A null emission is treated as "hide".
    saveMenuItem?.isVisible = show ?: false
  }

  /**
   * Refreshes every attribute section; the tag section is handled separately by updateTagUI.
   */
  private fun updateProfileUserInfo(user: User) {
    updateBasicInfo(user)
    updateGenderVisibility(user)
    updateSpokenLanguages(user)
    updateEthnicity(user)
    updateReligion(user)
  }

  private fun updateReligion(user: User) {
    if (!isAdded || activity == null) {
      return
    }
    mBinding.tvReligion.text = viewModel?.getChannelDisplay(user)
  }

  /**
   * Rebuilds the selected-tag chips: it removes every child except the last, inserts one view per
   * user label before that last child, and clears isAdded on all channel labels. It returns early,
   * drawing nothing, when the channel has no label list.
   */
  private fun updateTagUI(user: User) {
    if (activity == null || user.channelSetting == null || user.channelSetting.labels == null) {
      return
    }
    while (mBinding.layoutSelectedList.childCount > 1) {
      mBinding.layoutSelectedList.removeViewAt(0)
    }
    var selectedTags = 0

    if (user.labels != null) {
      selectedTags = user.labels.size
      for (feedLabel in user.labels) {
        feedLabel.isAdded = true
        val view = LabelViewFactory.create(context, feedLabel)
        view.tag = feedLabel
        mBinding.layoutSelectedList.addView(
          view,
          mBinding.layoutSelectedList.childCount - 1,
          view.layoutParams
        )
      }
    }

    // update for available tags
    for (i in 0 until user.channelSetting.labels.size) {
      val label = user.channelSetting.labels[i]
      label.isAdded = false
    }

    // One to five tags show the enter-tag hint; six or more hide it; zero shows the add-tag text
    // with visibility unchanged. Example: 3 tags show the hint, 6 hide it.
    if (selectedTags in 1..5) {
      mBinding.tvTag.visibility = View.VISIBLE
      mBinding.tvTag.setText(R.string.tw_edit_profile_enter_tag)
    } else if (selectedTags > 0) {
      mBinding.tvTag.visibility = View.GONE
      mBinding.tvTag.setText(R.string.tw_edit_profile_enter_tag)
    } else {
      mBinding.tvTag.setText(R.string.add_tag)
    }
  }

  private fun updateUI(user: User) {
    updateProfileUserInfo(user)
    // Tags are drawn from the session user rather than the emitted user, and the !! throws if the
    // session holds no user.
    updateTagUI(UserSessionManager.getInstance().user!!)
  }

  /**
   * These overrides only hand the base class's error callbacks to the matching view-model
   * handlers.
   */
  override fun onRequestError(fromDatabase: Boolean, errorMessage: String) {
    viewModel?.handleSettingsFetched(fromDatabase, errorMessage)
  }

  override fun onUpdateError(fromServer: Boolean, errorMessage: String) {
    viewModel?.handleUserUpdated(fromServer, errorMessage)
  }

  override fun onDeleteError(fromDatabase: Boolean, errorMessage: String) {
    viewModel?.handleUserResult(fromDatabase, errorMessage)
  }

  /**
   * Registers for EventBus here so onEvent works only while the view exists; onDestroyView
   * unregisters.
   */
  override fun onCreateContentView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    EventBus.getDefault().register(this@EditProfileFragment)
    mBinding = FragmentEditProfileBinding.inflate(inflater, container, false)
    setHasOptionsMenu(true)
    setupProfileControls()
    return mBinding.root
  }

  /**
   * Reports false while the view model is not yet set.
   */
  fun canSave(): Boolean = viewModel?.canSave() ?: false

  /**
   * Builds the Dagger component, injects viewModelProvider and obtains the view model before any
   * observer is registered. Observers use viewLifecycleOwner, so they stop when the view is
   * destroyed.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    DaggerAppComponent.builder()
      .appComponent((TwineApplication.getInstance()).appComponent)
      .build()
      .plus(MeFragmentModule(this)).inject(this)
    viewModel = viewModelProvider.get(EditProfileViewModel::class.java)

    viewModel?.canSaveLiveData?.observe(viewLifecycleOwner, Observer<Boolean> { show -> updateMenu(show) })

    viewModel?.labelNamesLiveData?.observe(viewLifecycleOwner, Observer<ArrayList<String>> { labels -> submitLabels(labels) })

    viewModel?.hiddenDataLiveData?.observe(viewLifecycleOwner, Observer<EditProfileViewModel.FeedSearchHiddenData> { data ->
      updateHiddenData(data.id, data.isHidden)
    })
    viewModel?.savedUserLiveData?.observe(viewLifecycleOwner, Observer<User> { user -> updateUI(user) })
    viewModel?.userSettingLiveData?.observe(viewLifecycleOwner, Observer<UserSetting> { setting -> updateUserSetting(setting) })

    viewModel?.userLiveData?.observe(viewLifecycleOwner, Observer<User> { user -> updateUser(user) })

    viewModel?.errorLiveData?.observe(viewLifecycleOwner, Observer<String> { errorMessage ->
      if (errorMessage.isNotEmpty()) {
        DialogHelper.showMessage(context, errorMessage, null)
      }
    })

    viewModel?.ageValidLiveData?.observe(viewLifecycleOwner, Observer<Boolean> { show ->
      if (!show) {
        mBinding.tvAgeNotify.visibility = View.INVISIBLE
        mBinding.etAge.isSelected = false
      } else {
        mBinding.tvAgeNotify.visibility = View.VISIBLE
        mBinding.etAge.isSelected = true
        // The message is built once, with the minimum and maximum ages from AppPreferences, and
        // reused afterwards.
        if (mBinding.tvAgeNotify.text.isNullOrEmpty()) {
          mBinding.tvAgeNotify.text = getString(
            R.string.tw_setting_invalid_user_age,
            AppPreferences.getInstance().getMinAge(context),
            AppPreferences.getInstance().getMaxAge(context)
          )
        }
      }
    })

    // Same pattern as age: true shows the email notice and marks the field.
    viewModel?.channelValidLiveData?.observe(viewLifecycleOwner, Observer<Boolean> { show ->
      if (!show) {
        mBinding.etEmail.isSelected = false
        mBinding.tvEmailNotify.visibility = View.INVISIBLE
      } else {
        mBinding.tvEmailNotify.visibility = View.VISIBLE
        mBinding.etEmail.isSelected = true
      }
    })

    viewModel?.attributesLiveData?.observe(viewLifecycleOwner, Observer<User> { user -> updateProfileUserInfo(user) })
    viewModel?.labelsLiveData?.observe(viewLifecycleOwner, Observer<User> { user -> updateTagUI(user) })
    // Asks the view model to publish the saved user, which drives updateUI through
    // savedUserLiveData.
    viewModel?.publishSavedUser()
    // Bound after the view model exists, so the watchers' calls reach a real instance.
    bindInputListeners()

    // Caps the name input at 40 characters.
    SignalDispatcher.setMaxLength(mBinding.etName, 40)
  }

  /**
   * Results for REQ_CODE with RESULT_OK are dispatched on the type extra. A missing type becomes
   * -1 and matches no branch. REQ_CODE with any other result goes to super.
   */
  override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
    if (reqCode == REQ_CODE && resultCode == Activity.RESULT_OK) {
      // selection types: 0 gender, 1 religion, 6 ethnicity, 7 spoken languages
      val type = data?.getIntExtra(ItemsSelectionActivity.EXTRA_TYPE, -1)
      if (type != null && type == 0) {
        val newGender = data?.getStringExtra(ItemsSelectionActivity.EXTRA_NEW_GENDER)
        if (newGender != null) {
          viewModel?.setGender(newGender)
        }
      } else if (type != null && type == 1) {
        val newRel = data?.getStringExtra(ItemsSelectionActivity.EXTRA_NEW_RELIGION)
        val newRelSeriousness = data?.getStringExtra(ItemsSelectionActivity.EXTRA_NEW_RELIGION_SERIOUSNESS)
        if (newRel != null) {
          // The seriousness value is passed even when it is null; only a null religion is ignored.
          viewModel?.setReligion(newRel, newRelSeriousness)
        }
      } else if (type != null && type == 6) {
        val newEthnicity = data?.getStringExtra(ItemsSelectionActivity.EXTRA_NEW_ETHNICITY)
        if (newEthnicity != null) {
          viewModel?.setEthnicity(newEthnicity)
        }
      } else if (type != null && type == 7) {
        val items = data?.getStringArrayListExtra(
          ItemsSelectionActivity.EXTRA_NEW_USER_SPEAK_LANGUAGES
        )
        if (items != null) {
          viewModel?.setSelectedLanguages(items)
        }
      }
    } else if (reqCode == 3) {
      viewModel?.setLabels(data?.getSerializableExtra("EXTRA_LABELS") as ArrayList<Label>?)
    } else {
      super.onActivityResult(reqCode, resultCode, data)
    }
  }

  /**
   * Only the age-visibility switch is acted on; other buttons are ignored.
   */
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    if (viewModel == null) {
      return
    }
    if (buttonView === mBinding.swAge) {
      viewModel?.setSettingFlag(isChecked)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.tw_activity_edit_profile, menu)
    val item = menu.findItem(R.id.action_save)
    if (item != null) {
      saveMenuItem = item
      // The save item starts hidden and appears only when canSaveLiveData emits true.
      saveMenuItem!!.isVisible = false
    }
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onDestroyView() {
    // Pairs with the registration in onCreateContentView, so events stop once the view is gone.
    EventBus.getDefault().unregister(this@EditProfileFragment)
    super.onDestroyView()
  }

  /**
   * Delivered on the main thread, so the animation and view changes run where the views live.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FetchingLocationEvent) {
    runWithActivity(object : ActivityAction {
      override fun onActivityReady(activity: FragmentActivity) {
        animateLocationIcon(activity, mBinding.ivLocation, event.isFetching)
      }
    })
  }

  /**
   * Hides the keyboard and clears focus before publishChanges, then returns the super result, so
   * the item is not marked consumed here.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_save) {
      KeyboardHelper.hideKeyboard(activity)
      val activity = activity
      val focus = activity?.currentFocus
      focus?.clearFocus()
      viewModel?.publishChanges()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    applyThemeColors()
  }

  override fun onLoadError(fromDatabase: Boolean, errorMessage: String) {
    viewModel?.handleUserInfoFetched(fromDatabase, errorMessage)
  }

  companion object {
    /**
     * Shared by all ItemsSelectionActivity launches; the tag screen uses request code 3 instead.
     */
    private const val REQ_CODE = 0
  }
}
