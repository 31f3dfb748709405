package com.mingle.twine.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** The loaded image fades in over the placeholder. */
fun RequestBuilder<Drawable>.fadeIn(): RequestBuilder<Drawable> = transition(DrawableTransitionOptions.withCrossFade())

/** ImageLoader's requests are Glide's own, so the request builder is the request itself. */
fun <T> RequestBuilder<T>.asRequestBuilder(): RequestBuilder<T> = this
