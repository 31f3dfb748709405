/*
 * Edits the search preferences held by SearchPreferencesViewModel and shows them back.
 * onViewCreated injects the provider first, then attaches observers and listeners, and last asks
 * the view model to load the user. Observers rebuild the gender and distance radio groups and
 * mirror the age range, the switch, the save button, loading and errors. Input goes the other way:
 * radio taps, valid age edits and the switch call the view model's setters, and Save calls
 * saveUser. The age fields and the view model feed each other, so text is written back only when
 * it differs.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.binding.FragmentShowMeFilterBinding
import com.mingle.twine.di.component.DaggerAppComponent
import com.mingle.twine.di.modules.MeFragmentModule
import com.mingle.twine.fans.SearchPreferencesViewModel
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.utils.DialogHelper
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Search preferences: whom the feeds show (gender, distance, age range, own countries only).
 * Save sends them; looking beyond the own country is a Plus feature, offered through the upsell.
 */
class ShowMeFilterFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    private lateinit var binding: FragmentShowMeFilterBinding
    private lateinit var viewModel: SearchPreferencesViewModel

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShowMeFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must run before viewModelProvider is read just below; the lateinit field
        // throws if it is read first.
        DaggerAppComponent.builder().appComponent(TwineApplication.getInstance().appComponent).build()
            .plus(MeFragmentModule(this)).inject(this)
        viewModel = viewModelProvider[SearchPreferencesViewModel::class.java]
        viewModel.getGenders().observe(viewLifecycleOwner) { genders ->
            if (genders.isForceRefresh()) {
                fill(binding.groupGender, genders.getGenders().map { Triple(getString(it.getDisplayGenderResId()), it.isSelected()) { viewModel.setGender(it.getGender()) } })
            }
        }
        viewModel.getDistances().observe(viewLifecycleOwner) { distances ->
            if (distances.isForceRefresh()) {
                fill(binding.groupDistance, distances.getDistances().map { Triple(getString(R.string.tw_filter_distance_km, it.getDistance()), it.isSelected()) { viewModel.setDistance(it.getDistance()) } })
            }
        }
        viewModel.getAgeRange().observe(viewLifecycleOwner) { range ->
            setIfChanged(binding.etMinAge, range.minAge)
            setIfChanged(binding.etMaxAge, range.maxAge)
        }
        viewModel.getPremiumState().observe(viewLifecycleOwner) { binding.swPremium.isChecked = it == true }
        viewModel.getCanSave().observe(viewLifecycleOwner) { binding.btnSave.isEnabled = it == true }
        viewModel.getLoading().observe(viewLifecycleOwner) { if (it == true) showLoading(false) else hideLoading() }
        viewModel.getErrors().observe(viewLifecycleOwner) { error -> if (error != null) showError(error) }
        viewModel.getRefreshSignal().observe(viewLifecycleOwner) { binding.tvLookingFor.text = viewModel.getLookingForText() }

        val ageWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val min = binding.etMinAge.text.toString().toIntOrNull()
                val max = binding.etMaxAge.text.toString().toIntOrNull()
                // Only a complete, ordered range inside the limits reaches the view model. With
                // limits 18..99, typing 25 and 30 sets 25..30, while 35 and 30, or a half-typed
                // empty field, are ignored.
                if (min != null && max != null && min in viewModel.getMinAgeLimit()..max && max <= viewModel.getMaxAgeLimit()) {
                    viewModel.setAgeRange(min, max)
                }
            }
        }
        binding.etMinAge.addTextChangedListener(ageWatcher)
        binding.etMaxAge.addTextChangedListener(ageWatcher)
        binding.swPremium.setOnCheckedChangeListener { _, checked -> viewModel.setFlagEnabled(checked) }
        binding.tvLookingFor.setOnClickListener {
            // A tap opens the upgrade dialog only while looking for everyone; otherwise it does
            // nothing.
            if (viewModel.isLookingForEveryone()) {
                UpgradePlusDialogFragment.create().show(childFragmentManager, UpgradePlusDialogFragment::class.java.simpleName)
            }
        }
        binding.btnSave.setOnClickListener { viewModel.saveUser() }
        viewModel.loadUser()
    }

    private fun fill(group: RadioGroup, options: List<Triple<String, Boolean, () -> Unit>>) {
        // The group's own change listener is cleared, and choices reach the view model only
        // through each button's click listener, so programmatic checks never call a setter.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        options.forEach { (text, selected, choose) ->
            val button = RadioButton(group.context)
            // RadioGroup keeps its single selection by view id, so every generated button needs a
            // unique one.
            button.id = View.generateViewId()
            button.text = text
            group.addView(button)
            // Checking after addView lets the group see the checked button and uncheck the others.
            button.isChecked = selected
            button.setOnClickListener { choose() }
        }
    }

    private fun setIfChanged(field: android.widget.EditText, value: Int) {
        // The comparison is on text, so a field showing 025 for the value 25 is rewritten.
        if (field.text.toString() != value.toString()) {
            field.setText(value.toString())
        }
    }

    private fun showError(error: Throwable) {
        // Only an HttpException with an error body yields a server message. Any other failure, or
        // an empty parsed message, shows the generic unknown-error text.
        val body = (error as? HttpException)?.response()?.errorBody()
        val message = if (body != null) TwineApplication.getInstance().retrofitHelper.parseErrorMessage(body) else null
        DialogHelper.showMessage(activity, if (message.isNullOrEmpty()) getString(R.string.tw_error_unknown) else message, null)
    }
}
