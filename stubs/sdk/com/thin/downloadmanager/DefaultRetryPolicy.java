/*
 * Stand-in for ThinDownloadManager's DefaultRetryPolicy: how many times a failed download is
 * tried again.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int maxRetries;

    public DefaultRetryPolicy() {
        this(1);
    }

    /**
     * The library's policy also takes a timeout and a backoff multiplier; this stub keeps only the
     * retry count.
     */
    public DefaultRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
