// Stand-in for Chucker's ChuckerCollector (see ChuckerInterceptor): collects nothing, shows no
// notification.
package com.chuckerteam.chucker.api;

import android.content.Context;

public final class ChuckerCollector {
    public ChuckerCollector(Context context, boolean showNotification, RetentionManager.Period retentionPeriod) {
    }
}
