package com.ironsource.mediationsdk.m1

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.settings.external.i_2
import com.ironsource.mediationsdk.settings.general.n_2

/**
 * When holder is null nothing runs, and configs and fromCache are never read.
 */
class a : n_2 {

    override fun i(
        configs: List<IronSource.a>?,
        fromCache: Boolean,
        holder: i_2?,
    ) {
        if (holder != null) {
            holder.a().c().b()
            holder.a().c().a()
        }
    }

    override fun j() {}

    override fun l(message: String?) {}
}
