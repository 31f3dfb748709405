/*
 * Stand-in for ThinDownloadManager's DownloadRequest: the source URL, the destination file and the
 * listener of one download.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    final Uri uri;
    Uri destination;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    DownloadStatusListenerV1 listener;
    int downloadId;

    /**
     * There is no check on the URI here, whereas the library's constructor rejects a null URI or
     * any scheme other than http or https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destination;
    }

    public int getDownloadId() {
        return downloadId;
    }
}
