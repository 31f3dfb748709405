/*
 * Uploads photos, videos and verification photos to pre-signed S3 POST targets in the background,
 * then tells the app's API about finished photo and video uploads. The static start functions put
 * a FileUploadData, serialized as JSON, into the work input. doWork decodes it, stores it through
 * RoomAccess and starts the upload that matches the action; a run with no recognized action only
 * scans the stored rows. A stored row stays until its upload ends, and a finished upload scans the
 * stored rows again, so queued rows are uploaded one after another. The shared uploading set keeps
 * a row from being started twice in one process.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.innovate.ThaiSocial.R
import com.mingle.global.http.ErrorLogger
import com.mingle.global.http.MediaTypes
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.UploadVerifyPhotoEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.models.response.VerificationResult
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.utils.JsonUtils
import com.mingle.twine.utils.analytics.Analytics
import com.mingle.twine.utils.observers.ApiCallback
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections

class MediaUploadJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Posts the approval toasts to the main thread, because the upload callbacks arrive on RxJava
     * computation threads and a Toast needs a looper thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Tells the API that a photo's S3 upload finished and, on success, shows the
     * waiting-for-approval toast. Both outcomes clear the isInitialized flag that uploadPhoto set,
     * which is where the photo path clears it after a successful upload.
     */
    private fun reportPhotoUpload(pictureId: Int, photoName: String) {
        val base = Base(applicationContext)
        ApiManager.getInstance().markPhotoUploaded(pictureId, photoName, base)
            .subscribe(object : ApiCallback() {
                override fun onComplete() {
                    TwineApplication.getInstance()
                        .isInitialized = false
                    try {
                        // Any failure to post the toast is only logged, so the callback still
                        // completes.
                        mainHandler.post(PhotoApprovalToast)
                    } catch (e: Throwable) {
                        ErrorLogger.logError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    TwineApplication.getInstance().isInitialized = false
                }
            })
    }

    /**
     * Video counterpart of reportPhotoUpload: it marks the video as uploaded, clears isInitialized
     * on either outcome and shows the toast only on success.
     */
    private fun reportVideoUpload(videoId: Int, videoName: String) {
        val base = Base(applicationContext)
        ApiManager.getInstance().markVideoUploaded(videoId, videoName, base).subscribe(object : ApiCallback() {
            override fun onComplete() {
                TwineApplication.getInstance().isInitialized = false
                try {
                    mainHandler.post(VideoApprovalToast)
                } catch (e: Throwable) {
                    ErrorLogger.logError(e)
                }
            }

            override fun onError(e: Throwable) {
                TwineApplication.getInstance().isInitialized = false
            }
        })
    }

    /**
     * Shared end path for every verify-photo outcome, including success, where throwable is null.
     * Listeners of UploadVerifyPhotoEvent tell success from failure by that null. It then deletes
     * the row, frees the row's key and scans for other pending rows.
     */
    private fun handleVerifyPhotoFailure(uploadData: FileUploadData, throwable: Throwable?) {
        TwineApplication.getInstance()
            .isInitialized = false
        EventBus.getDefault().post(UploadVerifyPhotoEvent(throwable))
        RoomAccess.deleteFileUploadData(uploadData)
        uploading.remove(Pair(uploadData.type, uploadData.id))
        processPendingUploads()
    }

    /**
     * Starts an upload for every stored row whose upload is not already running. A row whose type
     * is not 0, 1 or 3 stays in storage and is never picked up. Each finished upload calls this
     * again.
     */
    private fun processPendingUploads() {
        val pendingUploadList = RoomAccess.getFileUploads()
        if (pendingUploadList != null && pendingUploadList.isNotEmpty()) {
            val pendingUploadListSize = pendingUploadList.size
            for (i in 0 until pendingUploadListSize) {
                val pendingUpload = pendingUploadList[i]
                // Keys are (type, id) pairs, so a photo with id 5, which is (0, 5), and a video
                // with id 5, which is (1, 5), are tracked separately.
                if (uploading.contains(Pair(pendingUpload.type, pendingUpload.id))) continue
                // Upload type: 0 = photo, 1 = video, 3 = verify photo
                when (pendingUpload.type) {
                    0 -> uploadPhoto(pendingUpload)
                    1 -> uploadVideo(pendingUpload)
                    3 -> verifyPhoto(pendingUpload)
                }
            }
        }
    }

    /**
     * Writes the decoded row to storage without waiting, so a later processPendingUploads can find
     * it again. A null is passed through unchanged, and each upload function returns at once on
     * null.
     */
    private fun persistUploadData(uploadData: FileUploadData?): FileUploadData? {
        if (null == uploadData) {
            return null
        }
        RoomAccess.insertFileUploadAsync(uploadData)
        return uploadData
    }

    /**
     * Photo path: marks the key as running and sends the file with the first pre-signed post's
     * form fields plus a "file" part. On success it reports the upload, deletes the row and
     * rescans. On an S3 error it deletes the row without rescanning, so other stored rows wait for
     * the next pass.
     */
    private fun uploadPhoto(fileUploadData: FileUploadData?) {
        if (fileUploadData == null) return
        uploading.add(Pair(fileUploadData.type, fileUploadData.id))
        try {
            TwineApplication.getInstance()
                .isInitialized = true
            // Only the first post is used; an empty list throws here and lands in the catch below.
            val s3PreSignedPost = fileUploadData.s3PreSignedPosts[0]
            val uploadUrl = s3PreSignedPost.url
            val file: RequestBody = File(fileUploadData.localPath).asRequestBody(MediaTypes.multipartType)
            var multipartBody = MediaTypes.toRequestBodies(s3PreSignedPost.fields!!.toFormFields())
            // The form fields from the post come first, and the "file" part is added to the same
            // mutable map after them.
            multipartBody["file"] = file
            ApiManager.getInstance().uploadMediaToS3(uploadUrl, multipartBody)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribe(object : ApiCallback() {
                    override fun onError(e: Throwable) {
                        RoomAccess.deleteFileUploadData(fileUploadData)
                        uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
                        TwineApplication.getInstance().isInitialized = false
                    }

                    override fun onComplete() {
                        reportPhotoUpload(fileUploadData.id, fileUploadData.filename)
                        RoomAccess.deleteFileUploadData(fileUploadData)
                        uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
                        processPendingUploads()
                    }
                })
        } catch (e: Throwable) {
            // A setup failure, such as an empty post list or null fields, frees the key but leaves
            // the row stored, so a later processPendingUploads pass starts it again.
            ErrorLogger.logError(e)
            uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
            TwineApplication.getInstance().isInitialized = false
        }
    }

    /**
     * Verify-photo path: it needs a logged-in user and returns before marking the key when there
     * is none, which leaves the stored row for a later pass. On S3 success it tracks the screen
     * the upload came from, resets the user's verification result to none and saves the user.
     * Every outcome then ends in handleVerifyPhotoFailure, which deletes the row.
     */
    private fun verifyPhoto(uploadData: FileUploadData?) {
        val user: User = UserSessionManager.getInstance().user ?: return
        if (uploadData == null) return
        uploading.add(Pair(uploadData.type, uploadData.id))
        try {
            TwineApplication.getInstance().isInitialized = true
            val s3PreSignedPost = uploadData.s3PreSignedPosts[0]
            val uploadUrl = s3PreSignedPost.url
            val file: RequestBody = File(uploadData.localPath).asRequestBody(MediaTypes.multipartType)
            val multipartBody = MediaTypes.toRequestBodies(s3PreSignedPost.fields!!.toFormFields())
            multipartBody["file"] = file
            ApiManager.getInstance().uploadMediaToS3(uploadUrl, multipartBody)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribe(object : ApiCallback() {
                    override fun onError(throwable: Throwable) {
                        handleVerifyPhotoFailure(uploadData, throwable)
                    }

                    override fun onComplete() {
                        // A missing fromScreen is tracked as an empty string.
                        Analytics.trackVerifyScreen(uploadData.fromScreen ?: "")
                        user.verificationResult = VerificationResult.none()
                        UserSessionManager.getInstance().saveUser(user)
                        handleVerifyPhotoFailure(uploadData, null)
                    }
                })
        } catch (e: Throwable) {
            ErrorLogger.logError(e)
            // Unlike the photo path, a setup failure here deletes the row, so this verify photo is
            // not started again.
            handleVerifyPhotoFailure(uploadData, e)
        }
    }

    /**
     * Video path: it picks the thumbnail post and the video post by content type and uploads a
     * generated thumbnail without waiting for it. It then uploads the video file and, on success,
     * reports it, deletes the row and rescans.
     */
    private fun uploadVideo(fileUploadData: FileUploadData?) {
        if (fileUploadData == null) return
        uploading.add(Pair(fileUploadData.type, fileUploadData.id))
        try {
            TwineApplication.getInstance()
                .isInitialized = true
            var thumbPost: S3PreSignedPost? = null
            var videoPost: S3PreSignedPost? = null
            val posts = fileUploadData.s3PreSignedPosts
            // Posts are sorted by a substring of contentType: "image/jpeg" goes to thumbPost,
            // "video/mp4" goes to videoPost, and a post with no contentType is ignored. If two
            // posts match the same kind, the later one is kept.
            for (signedPost in posts) {
                if (signedPost.fields?.contentType != null && signedPost.fields!!.contentType!!.contains("image")) {
                    thumbPost = signedPost
                } else if (signedPost.fields?.contentType != null && signedPost.fields!!.contentType!!.contains("video")) {
                    videoPost = signedPost
                }
            }

            if (thumbPost != null) {
                // A null bitmap, returned when no frame can be extracted, skips the thumbnail, but
                // the video upload below still runs.
                val bitmap = ThumbnailUtils.createVideoThumbnail(fileUploadData.localPath, MediaStore.Video.Thumbnails.MINI_KIND)
                if (bitmap != null) {
                    val output = ByteArrayOutputStream()
                    // The frame is compressed as JPEG at quality 80 and kept in memory rather than
                    // written to a file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
                    val byteArray: ByteArray = output.toByteArray()
                    val file = byteArray.toRequestBody(MediaTypes.jpegType)
                    val fields = MediaTypes.toRequestBodies(thumbPost.fields!!.toFormFields())
                    fields["file"] = file
                    // The thumbnail upload has its own callback that only logs, so its outcome
                    // never touches the row, the uploading set or isInitialized.
                    ApiManager.getInstance().uploadMediaToS3(thumbPost.url, fields)
                            .subscribeOn(Schedulers.io())
                            .subscribe(ThumbnailUploadCallback())
                }
            }

            // With no video post, nothing ever deletes the row, and it stays marked as uploading,
            // so only a pending-queue pass in a later process picks it up again.
            if (videoPost != null) {
                val revisedUploadUrl = videoPost.url
                val file = File(fileUploadData.localPath).asRequestBody(MediaTypes.multipartType)
                val fields = MediaTypes.toRequestBodies(videoPost.fields!!.toFormFields())
                fields["file"] = file
                ApiManager.getInstance().uploadMediaToS3(revisedUploadUrl, fields)
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                        .subscribe(object : ApiCallback() {
                            // As in the photo path, an S3 error deletes the row without
                            // rescanning.
                            override fun onError(e: Throwable) {
                                RoomAccess.deleteFileUploadData(fileUploadData)
                                uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
                                TwineApplication.getInstance().isInitialized = false
                            }

                            override fun onComplete() {
                                reportVideoUpload(fileUploadData.id, fileUploadData.filename)
                                RoomAccess.deleteFileUploadData(fileUploadData)
                                uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
                                processPendingUploads()
                            }
                        })
            }
        } catch (e: Throwable) {
            // As in the photo path, a setup failure frees the key and leaves the row stored for a
            // later pass.
            ErrorLogger.logError(e)
            uploading.remove(Pair(fileUploadData.type, fileUploadData.id))
            TwineApplication.getInstance().isInitialized = false
        }
    }

    /**
     * Chooses the path by the ACTION input, compared without regard to case. Work enqueued by
     * startProcessing has no ACTION, so it falls through to the pending scan. doWork returns
     * success in every case, including thrown errors, so WorkManager never retries this work;
     * uploads start again only through stored rows and later scans.
     */
    override fun doWork(): Result {
        try {
            val action = inputData.getString(ACTION)
            when {
                ACTION_UPLOAD_VIDEO.equals(action,
                    ignoreCase = true
                ) ->                     //Start upload video;
                    uploadVideo(
                        persistUploadData(
                            JsonUtils.fromJson(
                                inputData.getString(
                                    PARAM_FILE_DATA
                                ), FileUploadData::class.java
                            )
                        )
                    )
                ACTION_UPLOAD_PHOTO.equals(action,
                    ignoreCase = true
                ) ->                     //Start upload photo
                    uploadPhoto(
                        persistUploadData(
                            JsonUtils.fromJson(
                                inputData.getString(
                                    PARAM_FILE_DATA
                                ), FileUploadData::class.java
                            )
                        )
                    )
                ACTION_UPLOAD_VERIFY_PHOTO.equals(action,
                    ignoreCase = true
                ) ->
                    //Start upload verifying photo
                    verifyPhoto(
                        persistUploadData(
                    JsonUtils.fromJson(
                            inputData.getString(
                                PARAM_FILE_DATA
                            ), FileUploadData::class.java
                        )))
                else ->                     //Process pending uploads;
                    processPendingUploads()
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e)
        }
        return Result.success()
    }

    /**
     * Callback for the thumbnail upload; it only prints the error or logs completion.
     */
    private class ThumbnailUploadCallback : ApiCallback() {
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {
            ErrorLogger.logInfo("MediaUploadJob", "uploadVideoThumbnail onComplete")
        }
    }

    /**
     * Runs on the main thread through mainHandler and shows the photo-awaiting-approval message on
     * the app's active context.
     */
    private object PhotoApprovalToast : Runnable {
        override fun run() {
            TwineApplication.getInstance().activeContext.let {
                Toast.makeText(it,
                    R.string.tw_setting_upload_photo_waiting_approved, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Video counterpart of PhotoApprovalToast, run the same way through mainHandler.
     */
    private object VideoApprovalToast : Runnable {
        override fun run() {
            TwineApplication.getInstance().activeContext.let {
                Toast.makeText(it,
                    R.string.tw_setting_upload_video_waiting_approved, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Keys and action values of the work input Data; the start functions and doWork must use
         * the same strings.
         */
        private const val ACTION = "ACTION"
        private const val PARAM_FILE_DATA = "FILE_DATA"
        private const val ACTION_UPLOAD_PHOTO = "UPLOAD_PHOTO_ACTION"
        private const val ACTION_UPLOAD_VIDEO = "UPLOAD_VIDEO_ACTION"
        private const val ACTION_UPLOAD_VERIFY_PHOTO = "UPLOAD_VERIFY_PHOTO_ACTION"

        /**
         * The rows, by type and id, whose upload runs in this process: processPendingUploads
         * skips them.
         */
        private val uploading: MutableSet<Pair<Int, Int>> = Collections.synchronizedSet(HashSet())

        /**
         * Enqueues a run with no input, which only scans the stored rows. Nothing is enqueued when
         * the work manager can't be obtained.
         */
        @JvmStatic
        fun startProcessing() {
            WorkManagerHolder.workManager?.enqueue(OneTimeWorkRequest.Builder(MediaUploadJob::class.java).build())
        }

        /**
         * Builds a type 0 row and enqueues it as JSON in the work input; the row is stored only
         * once doWork runs.
         */
        @JvmStatic
        fun startPhotoUpload(
            photoId: Int, photoName: String, fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>,
        ) {
            val uploadData = FileUploadData()
            uploadData.type = 0
            uploadData.id = photoId
            uploadData.filename = photoName
            uploadData.localPath = fullLocalPath
            uploadData.s3PreSignedPosts = s3PreSignedPosts
            val inputData: Data = Data.Builder()
                .put(ACTION, ACTION_UPLOAD_PHOTO)
                .put(PARAM_FILE_DATA, JsonUtils.toJson(uploadData))
                .build()
            val builder = OneTimeWorkRequest.Builder(
                MediaUploadJob::class.java)
            builder.setInputData(inputData)
            WorkManagerHolder.workManager?.enqueue(builder.build())
        }

        /**
         * Same as startPhotoUpload but with type 3, and it also carries fromScreen, which is
         * passed to analytics on success.
         */
        @JvmStatic
        fun startVerifyPhotoUpload(
            photoId: Int, photoName: String, fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>, fromScreen: String,
        ) {
            val uploadData = FileUploadData()
            uploadData.type = 3
            uploadData.id = photoId
            uploadData.filename = photoName
            uploadData.localPath = fullLocalPath
            uploadData.fromScreen = fromScreen
            uploadData.s3PreSignedPosts = s3PreSignedPosts
            val inputData: Data = Data.Builder()
                .put(ACTION, ACTION_UPLOAD_VERIFY_PHOTO)
                .put(PARAM_FILE_DATA, JsonUtils.toJson(uploadData))
                .build()
            val builder = OneTimeWorkRequest
                    .Builder(MediaUploadJob::class.java)
            builder.setInputData(inputData)
            WorkManagerHolder.workManager?.enqueue(builder.build())
        }

        /**
         * Same as startPhotoUpload but with type 1. The video is uploaded only if a post's
         * contentType contains "video", and a post whose contentType contains "image" adds a
         * thumbnail.
         */
        @JvmStatic
        fun startVideoUpload(
            videoId: Int, videoName: String, fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>,
        ) {
            val uploadData = FileUploadData()
            uploadData.type = 1
            uploadData.id = videoId
            uploadData.filename = videoName
            uploadData.localPath = fullLocalPath
            uploadData.s3PreSignedPosts = s3PreSignedPosts
            val inputData: Data = Data.Builder()
                .put(ACTION, ACTION_UPLOAD_VIDEO)
                .put(PARAM_FILE_DATA, JsonUtils.toJson(uploadData))
                .build()
            val builder = OneTimeWorkRequest.Builder(
                MediaUploadJob::class.java)
            builder.setInputData(inputData)
            WorkManagerHolder.workManager?.enqueue(builder.build())
        }
    }

}
