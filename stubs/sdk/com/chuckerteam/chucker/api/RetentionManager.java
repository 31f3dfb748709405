/*
 * Stand-in for Chucker's RetentionManager (the HTTP inspector's library needs AndroidX pieces no
 * registry serves here): only the retention periods the app names.
 */
package com.chuckerteam.chucker.api;

public final class RetentionManager {
    private RetentionManager() {
    }

    public enum Period {
        ONE_HOUR(3_600_000L), ONE_DAY(86_400_000L), ONE_WEEK(604_800_000L), FOREVER(Long.MAX_VALUE);

        final long millis;

        Period(long millis) {
            this.millis = millis;
        }
    }
}
