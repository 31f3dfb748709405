package com.mingle.twine.net.callback;

/**
 * The interface Network callback.
 */
public interface NetworkCallback {
    /**
     * On result.
     *
     * @param url the url
     * @param result the result
     * @param tag the tag
     */
    void onResult(String url, String result, String tag);

    /**
     * On error.
     *
     * @param url the url
     * @param error the error
     * @param tag the tag
     */
    void onError(String url, String error, String tag);

    /**
     * On progress.
     *
     * @param url the url
     * @param progress the progress
     * @param tag the tag
     */
    void onProgress(String url, String progress, String tag);
}
