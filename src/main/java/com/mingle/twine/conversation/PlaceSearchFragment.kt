/*
 * Lets the user search places by name, optionally limited to a country, and returns the chosen
 * place to the calling activity as its result. Each text change is pushed into a PublishSubject,
 * whose pipeline debounces it, drops repeated queries, swaps short queries for an empty response,
 * and otherwise asks ApiManager for matches. Results reach the adapter on the main thread, and
 * updateEmptyState then decides between the list and the empty layout and sets the not-found text.
 * Onboarding settings are read before the pipeline is built, so they set its debounce time and
 * minimum length.
 */
package com.mingle.twine.conversation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.innovate.ThaiSocial.R
import com.mingle.twine.api.ApiManager
import com.mingle.twine.binding.FragmentPlaceSearchBinding
import com.mingle.twine.models.Place
import com.mingle.twine.models.response.PlaceResponse
import com.mingle.twine.adapters.PlaceAdapter
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.ViewUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.mingle.twine.ui.BaseFragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PlaceSearchFragment : BaseFragment(), TextWatcher, View.OnClickListener, PlaceAdapter.OnPlaceClickListener {

    companion object {
        /**
         * The country code may be null; it is read back from the arguments in onViewCreated and
         * passed unchanged to the API.
         */
        fun newInstance(countryCode: String?): PlaceSearchFragment {
            val fragment = PlaceSearchFragment()
            val args = Bundle()
            args.putString("country_code", countryCode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until onViewCreated, so text changes made before then are not searched.
     */
    private var searchSubject: PublishSubject<String>? = null

    private lateinit var binding: FragmentPlaceSearchBinding

    private var countryCode: String? = null

    // Defaults, replaced by the onboarding settings when present
    private var debounceMillis: Long = 500
    private var minQueryLength: Long = 2

    private val placeAdapter = PlaceAdapter()

    /**
     * One shared empty response, so short queries cost no network call and no new allocation.
     */
    private val emptyPlaces = PlaceResponse(ArrayList())
    // Result used for queries shorter than the minimum length
    private val emptySingle = Single.just(emptyPlaces)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_place_search, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.also {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        binding.rvPlace.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = placeAdapter
        }

        placeAdapter.listener = this

        binding.btnClear.setOnClickListener(this)

        // Must run before the subject is built, because the debounce time is fixed when the
        // operator is created, while minQueryLength is read again for each query.
        TwineSessionManager.getInstance()?.onBoarding?.also {
            debounceMillis = it.placeSearchDelay
            minQueryLength = it.placeSearchMinChars
        }

        arguments?.also {
            countryCode = it.getString("country_code")
        }

        binding.etSearch.addTextChangedListener(this)

        searchSubject = PublishSubject.create<String>().also {

            // Shows progress for every settled, changed query, posted to the UI thread. The
            // subscription is disposed at ON_DESTROY.
            it.debounce(debounceMillis, TimeUnit.MILLISECONDS)
             .distinctUntilChanged()
             .doOnEach { _ ->
                (binding.rvPlace)?.post {
                    binding.progress.visibility = View.VISIBLE
                    binding.rvPlace.visibility = View.GONE
                }

            }
             .switchMapSingle {
                // switchMapSingle drops the pending result of an older query when a newer one
                // arrives; with a minimum of 2, "a" yields the empty list and "ab" calls the API.
                if (it.length >= minQueryLength) {
                    ApiManager.getInstance().getPlaces(countryCode, it)
                } else {
                    emptySingle
                }

             }
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
             .subscribe({ place ->
                 showPlaces(place)
             }, ErrorLogger)
        }
    }

    /**
     * Only the clear button uses this listener; clearing the text also sends "" through the
     * pipeline, which later resolves to the empty response.
     */
    override fun onClick(view: View) {
        binding.etSearch.setText("")
        placeAdapter.clearPlaces()
        updateEmptyState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every keystroke is pushed here, and the debounce downstream collapses bursts into one query.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchSubject?.onNext(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
        // The text is trimmed, so text made only of spaces still hides the clear button.
        binding.btnClear.visibility = if (!TextUtils.isEmpty(s?.trim())) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * A null place is ignored; otherwise the activity gets RESULT_OK with the place under the
     * "place" key and then finishes.
     */
    override fun onPlaceClick(place: Place?) {
        if (null == place) {
            return
        }

        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(it: FragmentActivity) {
                val data = Intent()
                data.putExtra("place", place)
                it.setResult(Activity.RESULT_OK, data)
                it.finish()
            }

        })
    }

    /**
     * The progress bar is hidden even when the response is null, and in that case the earlier list
     * stays in the adapter.
     */
    private fun showPlaces(response: PlaceResponse?) {
        binding.progress.visibility = View.GONE

        response?.also {
            placeAdapter.setPlaces(it.cities)
        }

        updateEmptyState()
    }

    private fun updateEmptyState() {
        val text = binding.etSearch.text

        // A query shorter than the minimum always shows the empty layout, even if the adapter
        // still holds older results.
        if (text != null && text.length < minQueryLength) {
            binding.rvPlace.visibility = View.GONE
            binding.layoutEmpty.visibility = View.VISIBLE

        } else if (placeAdapter.itemCount <= 0) {
            binding.rvPlace.visibility = View.GONE
            binding.layoutEmpty.visibility = View.VISIBLE
        } else {
            binding.rvPlace.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
        }

        // Empty text gets the generic no-results message; any other text is put into the not-found
        // string and shown as HTML.
        if (text == null || text.isEmpty()) {
            binding.tvNotFound.text = getString(R.string.tw_search_no_results)

        } else {

            binding.tvNotFound.text = ViewUtils.fromHtml(String.format(
                Locale.US, getString(R.string.tw_search_not_found), text))
        }
    }
}
