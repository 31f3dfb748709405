/*
 * Answers whether to start each in-app update flow from the days since availableSince and the
 * started flags. The on...Started calls change the Config object that was passed to getImpl, so
 * saving that same object keeps the flags.
 */
package com.mingle.twine.models

import java.util.concurrent.TimeUnit

/**
 * When to ask for an in-app update: a flexible update once the new version has been out for
 * FLEXIBLE_AFTER_DAYS, an immediate one after IMMEDIATE_AFTER_DAYS, each flow started once.
 * The state is the Config, which the caller keeps in preferences as JSON.
 */
class InAppUpdateConfig private constructor(private val config: Config) {

    /**
     * availableSince is when the update became available (epoch milliseconds).
     */
    data class Config(
        val availableSince: Long,
        var flexibleStarted: Boolean = false,
        var immediateStarted: Boolean = false
    )

    /**
     * toDays truncates: 2 days 23 hours count as 2, so the flexible flow waits for 3 full days; an
     * availableSince in the future gives a negative count.
     */
    private fun daysAvailable(): Long =
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - config.availableSince)

    fun shouldStartFlexibleUpdate() = !config.flexibleStarted && daysAvailable() >= FLEXIBLE_AFTER_DAYS

    fun shouldStartImmediateUpdate() = !config.immediateStarted && daysAvailable() >= IMMEDIATE_AFTER_DAYS

    fun onFlexibleUpdateStarted() {
        config.flexibleStarted = true
    }

    fun onImmediateUpdateStarted() {
        config.immediateStarted = true
    }

    fun hasStartedFlexibleUpdate() = config.flexibleStarted

    fun hasStartedImmediateUpdate() = config.immediateStarted

    companion object {
        const val FLEXIBLE_AFTER_DAYS = 3L
        const val IMMEDIATE_AFTER_DAYS = 30L

        @JvmStatic
        fun getImpl(config: Config) = InAppUpdateConfig(config)
    }
}
