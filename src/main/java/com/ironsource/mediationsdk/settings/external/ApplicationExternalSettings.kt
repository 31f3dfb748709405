/*
 * Value holding a token-compression flag, off by default, and a string-to-string mediation-type
 * map, empty by default.
 */
package com.ironsource.mediationsdk.settings.external

data class ApplicationExternalSettings(
    val isCompressExternalToken: Boolean = false,
    val mediationTypes: Map<String, String> = mapOf()
)
