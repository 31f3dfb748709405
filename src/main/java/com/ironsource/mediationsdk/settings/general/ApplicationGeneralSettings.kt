/*
 * Value holding the external events flag, on by default, and the URL used for those events.
 */
package com.ironsource.mediationsdk.settings.general

data class ApplicationGeneralSettings(
    val isExternalArmEventsEnabled: Boolean = true,
    val externalArmEventsUrl: String = "http://outcome-arm-ext-med-ext.sonic-us.supersonicads.com/aemData",
)
