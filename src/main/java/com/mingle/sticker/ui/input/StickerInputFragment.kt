/*
 * Creates a StickerInputBar as its whole view. Once the view exists, it builds a Giphy Retrofit
 * service and hands it to the bar through a repository, with every request carrying the token as
 * an api_key query parameter. The bar is then passed to a callback: the one given to newInstance
 * or, failing that, the parent fragment.
 */
package com.mingle.sticker.ui.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mingle.sticker.GiphyRepositoryImpl
import com.mingle.sticker.data.giphy.GiphyApiService
import com.mingle.sticker.widget.StickerInputBar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hosts the sticker input bar and gives it Giphy search, signed with the token as the API key.
 */
class StickerInputFragment : Fragment() {

    interface StickerInputCallback {
        fun onInputBarCreated(bar: StickerInputBar)
    }

    /**
     * Not kept in the arguments, so after recreation it is null and onViewCreated falls back to a
     * parent fragment that implements StickerInputCallback. With neither, no one is told the bar
     * exists.
     */
    private var callback: StickerInputCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return StickerInputBar(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or token becomes an empty string rather than null.
        val token = arguments?.getString(ARG_TOKEN).orEmpty()
        // The interceptor rewrites each request's URL, so every Giphy call carries the key without
        // the service passing it.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder()
                .url(request.url.newBuilder().addQueryParameter("api_key", token).build()).build())
        }.build()
        val service = Retrofit.Builder().baseUrl(giphyBaseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(GiphyApiService::class.java)
        // The cast holds because onCreateView always returns a StickerInputBar.
        val bar = view as StickerInputBar
        bar.setGiphyRepository(GiphyRepositoryImpl(service))
        (callback ?: parentFragment as? StickerInputCallback)?.onInputBarCreated(bar)
    }

    companion object {
        private const val ARG_TOKEN = "token"

        /** The system property that points Giphy search elsewhere, e.g. at a local stand-in. */
        const val GIPHY_URL_PROPERTY = "giphy.api.url"

        /**
         * Read on every access, so the system property takes effect only if it is set before the
         * view is created.
         */
        private val giphyBaseUrl: String
            get() = System.getProperty(GIPHY_URL_PROPERTY) ?: "https://api.giphy.com/"

        @JvmStatic
        fun newInstance(callback: StickerInputCallback, token: String?): StickerInputFragment {
            val fragment = StickerInputFragment()
            fragment.callback = callback
            fragment.arguments = Bundle().apply { putString(ARG_TOKEN, token) }
            return fragment
        }
    }
}
