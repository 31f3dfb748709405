/*
 * Stand-in for ThinDownloadManager (not served by a registry): downloads each request on a
 * background thread with HttpURLConnection into its destination file, reporting progress,
 * completion or failure to the request's listener and retrying as its policy says.
 */
package com.thin.downloadmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1005;

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /**
     * One worker thread runs the downloads one after another and calls the listeners itself,
     * whereas the library delivers its callbacks on the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public int add(DownloadRequest request) {
        request.downloadId = NEXT_ID.incrementAndGet();
        executor.execute(() -> run(request));
        return request.downloadId;
    }

    private void run(DownloadRequest request) {
        int code = 0;
        String message = null;
        for (int attempt = 0; attempt <= request.retryPolicy.maxRetries; attempt++) {
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                code = connection.getResponseCode();
                if (code / 100 != 2) {
                    message = "HTTP " + code;
                    connection.disconnect();
                    continue;
                }
                copy(request, connection);
                if (request.listener != null) {
                    request.listener.onDownloadComplete(request);
                }
                return;
            } catch (IOException e) {
                message = e.getMessage();
            }
        }
        if (request.listener != null) {
            request.listener.onDownloadFailed(request,
                    code == 0 ? ERROR_HTTP_DATA_ERROR : ERROR_UNHANDLED_HTTP_CODE, message);
        }
    }

    private static void copy(DownloadRequest request, HttpURLConnection connection) throws IOException {
        long total = connection.getContentLengthLong();
        File file = new File(request.destination.getPath());
        long done = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (request.listener != null && total > 0) {
                    request.listener.onProgress(request, total, done, (int) (done * 100 / total));
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
