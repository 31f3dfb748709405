// Stand-in for Chucker's RetentionManager (see ChuckerInterceptor): only the retention periods.
package com.chuckerteam.chucker.api;

public final class RetentionManager {
    private RetentionManager() {
    }

    public enum Period {
        ONE_HOUR, ONE_DAY, ONE_WEEK, FOREVER
    }
}
