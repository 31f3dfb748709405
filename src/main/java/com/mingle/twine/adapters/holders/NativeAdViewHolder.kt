/*
 * Wraps an inbox native ad binding as a RecyclerView row. bind() only remembers the ad handed to
 * it, replacing any earlier one, and a null clears it.
 */
package com.mingle.twine.adapters.holders

import androidx.recyclerview.widget.RecyclerView
import com.appodeal.ads.NativeAd
import com.mingle.twine.binding.ViewInboxNativeAdBinding

/** A native ad row; the ad SDK draws the ad into the binding's ad view. */
class NativeAdViewHolder(@JvmField val binding: ViewInboxNativeAdBinding) : RecyclerView.ViewHolder(binding.root) {
    private var ad: NativeAd? = null

    fun bind(nativeAd: NativeAd?) {
        ad = nativeAd
    }
}
