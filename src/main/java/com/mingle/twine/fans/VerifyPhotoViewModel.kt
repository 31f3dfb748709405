/*
 * Drives the upload of a verification photo and exposes the upload flag, the last error and the
 * user's verification result as LiveData. startUpload persists the photo path and upload token and
 * resizes the image. It then asks the API for an upload target and hands the file to the
 * application object for the actual upload. Completion comes back only through
 * UploadVerifyPhotoEvent, and VerificationPhotoEvent refreshes the result. For this reason the
 * instance registers on EventBus at creation and unregisters in onCleared.
 */
package com.mingle.twine.fans

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mingle.global.http.FileChecksums
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.eventbus.UploadVerifyPhotoEvent
import com.mingle.twine.models.eventbus.VerificationPhotoEvent
import com.mingle.twine.models.requests.UploadMedia
import com.mingle.twine.models.response.VerificationResult
import com.mingle.twine.models.response.amazons3.S3PhotoVerificationResponse
import com.mingle.twine.utils.ImageResizer
import com.mingle.twine.utils.TwineSessionManager
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyPhotoViewModel(application: Application) : AndroidViewModel(application) {

    private val verificationResult = MutableLiveData<VerificationResult>()
    private val isUploading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()

    /**
     * Set only from outside through setPhotoSource and passed unchanged to the upload call.
     */
    private var photoSource: String? = null

    /**
     * Both values are restored from preferences at creation, so a recreated view model still sees
     * the values from the last started upload.
     */
    private var photoPath: String? = null
    private var uploadToken: String? = null


    private val disposables = CompositeDisposable()

    init {
        EventBus.getDefault().register(this)
        loadPaths()
        // Null when no user is stored.
        verificationResult.value = UserSessionManager.getInstance().user?.verificationResult
    }

    private fun loadPaths() {
        photoPath = AppPreferences.getInstance().getVerifyPhotoPath(getApplication())
        uploadToken = AppPreferences.getInstance().getVerifyPhotoName(getApplication())
    }

    /**
     * loadPaths reads these same two preference entries back.
     */
    private fun savePaths(photoUri: String, uploadName: String) {
        AppPreferences.getInstance().setVerifyPhotoName(getApplication(), uploadName)
        AppPreferences.getInstance().setVerifyPhotoPath(getApplication(), photoUri)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    fun getUserName(): String {
        // Returns an empty string instead of null when there is no user or no sample photo URL.
        return UserSessionManager.getInstance().user?.samplePhotoUrl.orEmpty()
    }

    fun isUploading(): LiveData<Boolean> {
        return isUploading
    }

    fun getPhotoSource(): String? {
        return photoSource
    }

    fun getError(): LiveData<Throwable> {
        return error
    }

    fun getUploadToken(): String? {
        return uploadToken
    }

    fun getPhotoPath(): String? {
        return photoPath
    }

    fun getVerificationResult(): LiveData<VerificationResult> {
        return verificationResult
    }

    fun startUpload(uri: String?, openTokAlbumId: String?) {
        // If either value is null or empty the call does nothing: no value is stored and
        // isUploading is not changed.
        if (uri.isNullOrEmpty() || openTokAlbumId.isNullOrEmpty()) {
            return
        }

        this.photoPath = uri
        this.uploadToken = openTokAlbumId

        savePaths(uri, openTokAlbumId)
        isUploading.value = true
        // Shadows the parameter as a mutable capture; the callable below reassigns it, so the
        // success handler uploads the resized file rather than the original path.
        var uri: CharSequence? = uri

        disposables.add(
            Single.fromCallable {
                // Target size comes from the session's photo settings, with 300 per side when none
                // is set.
                val width = TwineSessionManager.getInstance().photoSetting.verifyPhotoSize?.width ?: 300
                val height =
                    TwineSessionManager.getInstance().photoSetting.verifyPhotoSize?.height ?: 300
                val resizeUri =
                    ImageResizer.resizeImage(getApplication(), uri.toString(), width, height)
                // Fall back to the original file when resizing yields nothing
                uri = if (resizeUri.isNullOrEmpty()) uri else resizeUri

                val file = File(uri.toString())

                UploadMedia(getApplication())
                    .apply {
                        // The upload name is the token just stored above.
                        name = getUploadToken()
                        fileType = FileChecksums.getMimeType(file)
                        fileSize = file.length()
                    }
            }.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(UploadRequestMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // isUploading stays true here; it is cleared only when
                        // UploadVerifyPhotoEvent arrives.
                        TwineApplication.getInstance().uploadPhotoWithTag(
                            it.photo,
                            uri.toString(),
                            it.preSignedPost,
                            photoSource
                        )
                    },
                    {
                        it.printStackTrace()
                        // Errors from resizing, file access or the upload request all end here and
                        // restore the stored verification result.
                        isUploading.value = false
                        error.value = it
                        verificationResult.value =
                            UserSessionManager.getInstance().user?.verificationResult
                    }
                )
        )

    }

    fun setPhotoSource(photoSource: String?) {
        this.photoSource = photoSource
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UploadVerifyPhotoEvent) {
        // Ends the uploading state and publishes the event's error, which may be null.
        isUploading.value = false
        error.value = event.error
        verificationResult.value = UserSessionManager.getInstance().user?.verificationResult
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerificationPhotoEvent) {
        verificationResult.value = UserSessionManager.getInstance().user?.verificationResult
    }

    /**
     * Wraps the API request as a Single; singleOrError fails the chain if the source emits no item
     * or more than one.
     */
    private object UploadRequestMapper :
        Function<UploadMedia, SingleSource<out S3PhotoVerificationResponse>> {
        override fun apply(it: UploadMedia): SingleSource<out S3PhotoVerificationResponse> {
            return ApiManager.getInstance().requestUploadVerifiedPhoto(it).singleOrError()
        }

    }
}
