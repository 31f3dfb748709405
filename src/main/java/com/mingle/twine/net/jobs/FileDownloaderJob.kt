/*
 * Runs file downloads requested through WorkManager: doWork decodes a FileDownloadData from JSON
 * input and queues it on one shared ThinDownloadManager. Each file is written to its path plus
 * downloadingSuffix and renamed to the real path when it completes. A FileDownloadListener bound
 * to that data posts progress, completion and failure on the default EventBus, which is the only
 * place the outcome shows.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import android.net.Uri

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mingle.twine.models.FileDownloadData
import com.mingle.twine.models.eventbus.FileDownloadEvent
import com.mingle.twine.models.eventbus.FileDownloadingEvent
import com.mingle.twine.utils.JsonUtils
import com.mingle.twine.utils.ViewUtils
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.atomic.AtomicInteger

class FileDownloaderJob(appContext : Context, workerParams : WorkerParameters) : Worker(appContext, workerParams) {
    companion object {
        /**
         * doWork starts a download only when the input's ACTION_DOWNLOAD key holds this same
         * string.
         */
        const val ACTION_DOWNLOAD = "com.mingle.twine.net.action.DOWNLOAD"
        const val EXTRA_FILE_DOWNLOAD = "com.mingle.twine.net.extra.FILE_DOWNLOAD"
        /**
         * Marks a partly written file; onDownloadComplete renames it to filePath without the
         * suffix.
         */
        val downloadingSuffix = "_downloading1392"
        private val currentId = AtomicInteger()
        /**
         * Created on first use, then reused by every later worker.
         */
        private val sharedDownloadManager by lazy { ThinDownloadManager() }
    }

    /**
     * All workers share one manager, and the download keeps running after doWork returns.
     */
    private val downloadManager = sharedDownloadManager

    private fun startDownload(fileDownloadData : FileDownloadData) {
        // The source URL and destination path both come straight from the decoded data, so a
        // file's partial copy sits beside its final path.
        val request = DownloadRequest(Uri.parse(fileDownloadData.fileUrl))
        request.setDestinationURI(Uri.parse(fileDownloadData.filePath + downloadingSuffix))
        // Each request gets its own retry policy from the download library.
        request.setRetryPolicy(com.thin.downloadmanager.DefaultRetryPolicy())
        request.setStatusListener(
                FileDownloadListener(
                        fileDownloadData
                )
        )

        // Only queues the request; the transfer and its callbacks happen later, after doWork has
        // returned.
        downloadManager.add(request)
    }

    override fun doWork() : ListenableWorker.Result {
        // Any other value, or a missing key, skips straight to success with nothing downloaded.
        if (ACTION_DOWNLOAD == inputData.getString(ACTION_DOWNLOAD)) {
            val fileDownloadData = JsonUtils.fromJson(inputData
                    .getString(
                            EXTRA_FILE_DOWNLOAD
                    ), FileDownloadData::class.java)
            // An exception while building or queuing the request is printed and swallowed, and the
            // work still reports success.
            try {
                startDownload(fileDownloadData)
            }
            catch (e : Exception) {
                e.printStackTrace()
            }

        }

        // Success is returned in every case, so WorkManager never retries; callers learn the
        // outcome only from the events.
        return ListenableWorker.Result.success()
    }

    /**
     * Holds the request's data so each callback can say which file it concerns.
     */
    private class FileDownloadListener(private val data : FileDownloadData) : DownloadStatusListenerV1 {

        override fun onDownloadComplete(downloadRequest : DownloadRequest) {
            // Move the finished temporary file to its final path
            ViewUtils.renameFile(data.filePath + downloadingSuffix, data.filePath)

            // Posted after the rename, so subscribers find the file at filePath.
            EventBus.getDefault().post(FileDownloadEvent(data))
        }

        override fun onProgress(downloadRequest : DownloadRequest, totalBytes : Long, downloadedBytes : Long, progress : Int) {
            // Progress events go out only for requests that ask for them, with the library's
            // progress value passed through.
            if (data.isListenProgress) {
                EventBus.getDefault().post(FileDownloadingEvent(data, progress))
            }
        }

        override fun onDownloadFailed(downloadRequest : DownloadRequest, errorCode : Int, errorMessage : String) {
            // Failure posts the same event type as success, set apart only by its error message,
            // and the partial file is not renamed.
            val event = FileDownloadEvent(data)
            event.setErrorMessage(errorMessage)

            EventBus.getDefault().post(event)
        }
    }
}
