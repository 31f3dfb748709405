/*
 * Copies the external-events flag and URL from the settings holder passed to i, so they can be
 * read from this object afterwards. A null holder leaves the previous values in place, and j and l
 * do nothing.
 */
package com.ironsource.mediationsdk.m1

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.settings.external.i_2
import com.ironsource.mediationsdk.settings.general.ApplicationGeneralSettings
import com.ironsource.mediationsdk.settings.general.n_2

class a : n_2 {

    /** The external-events settings read from the last init's holder; the defaults until then. */
    var isExternalArmEventsEnabled = ApplicationGeneralSettings().isExternalArmEventsEnabled
    var externalArmEventsUrl = ApplicationGeneralSettings().externalArmEventsUrl

    override fun i(
        configs: List<IronSource.a>?,
        fromCache: Boolean,
        holder: i_2?,
    ) {
        if (holder != null) {
            isExternalArmEventsEnabled = holder.a().c().isExternalArmEventsEnabled
            externalArmEventsUrl = holder.a().c().externalArmEventsUrl
        }
    }

    override fun j() {}

    override fun l(message: String?) {}
}
