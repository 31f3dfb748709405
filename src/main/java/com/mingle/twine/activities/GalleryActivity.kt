/*
 * Runs a full-screen media picker and returns the chosen photo or video path to its caller.
 * newIntent sets which media kinds are enabled and whether auto delete is requested. onCreate sets
 * the full-screen window, then setupContent checks storage permission before showing the
 * PhotoFragment grid. Picking an item opens MediaPreviewActivity, and its result is turned into a
 * generated file name plus path by returnPhotoResult or returnVideoResult, which set RESULT_OK and
 * finish. Request code 0 serves both the permission request and the preview launch, and the two
 * arrive through different callbacks.
 */
package com.mingle.twine.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.mingle.global.http.FileUtils
import com.mingle.twine.gallery.ui.MediaPreviewActivity
import com.mingle.twine.gallery.ui.PhotoFragment
import com.mingle.twine.gallery.ui.adapter.MediaAdapter.MediaSelectedEvent
import com.mingle.twine.utils.PermissionUtils
import com.mingle.twine.utils.ViewUtils

class GalleryActivity : TwineBaseActivity() {

    override fun setupContent(savedInstanceState: Bundle?) {
        checkStoragePermission()
    }

    private fun checkStoragePermission() {
        // Without the permission, the picker is shown only from onRequestPermissionsResult once
        // the user grants it.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPhotoPicker()
        } else {
            PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    private fun showPhotoPicker() {
        // Missing extras default to photos and videos enabled and auto delete off, matching what
        // newIntent would set for those values.
        val enablePhoto = intent.extras?.getBoolean("KEY_ENABLE_PHOTO", true) ?: true
        val enableVideo = intent.extras?.getBoolean("KEY_ENABLE_VIDEO", true) ?: true
        val enableAutoDelete = intent.extras?.getBoolean("ENABLE_AUTO_DELETE", false) ?: false
        var fragment = supportFragmentManager.findFragmentByTag(PhotoFragment::class.java.simpleName) as? PhotoFragment
        // The listener is set on a new fragment and on one restored by tag alike, so selections
        // are handled after the activity is recreated too.
        if (fragment == null) {
            fragment = PhotoFragment.createWithOptions(false, false, enablePhoto, enableVideo)
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, PhotoFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
        }
        fragment?.listener = object : PhotoFragment.Listener {
            override fun onSelectionCleared() {
            }

            override fun onMediaEvent(event: MediaSelectedEvent) {
                // Items with no item or no URI are ignored, so nothing is launched for them.
                if (event.item == null || event.item.uri == null) {
                    return
                }
                val intent = Intent(this@GalleryActivity, MediaPreviewActivity::class.java)
                // The path is resolved only for the matching kind. The other extra is put as null,
                // which the preview's result handling below later tests with isEmpty.
                val photo = if (event.item.isPhoto) FileUtils.getPath(this@GalleryActivity, event.item.getContentUri()) else null
                intent.putExtra("photo_path", photo)
                val video = if (event.item.isVideo) FileUtils.getPath(
                        this@GalleryActivity,
                        event.item.getContentUri()
                ) else null
                intent.putExtra("video_path", video)
                intent.putExtra("enable_auto_delete", enableAutoDelete)
                startActivityForResult(intent, 0)
            }
        }
    }

    /**
     * Ends the picker with the photo path, a caller-chosen file name and the auto-delete flag as
     * the result extras.
     */
    fun returnPhotoResult(
            fileName: String,
            photoPath: String?,
            deleteAfterView: Boolean
    ) {
        val intent = Intent()
        intent.putExtra("photo_path", photoPath)
        intent.putExtra("file_name", fileName)
        intent.putExtra("auto_delete", deleteAfterView)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Same as returnPhotoResult but puts the path under "video_path".
     */
    fun returnVideoResult(
            fileName: String,
            videoPath: String?,
            deleteAfterView: Boolean
    ) {
        val intent = Intent()
        intent.putExtra("video_path", videoPath)
        intent.putExtra("file_name", fileName)
        intent.putExtra("auto_delete", deleteAfterView)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so the no-title feature
        // and full-screen flags are set ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 0) {
            // A denial finishes the activity. An empty result array, as from an interrupted
            // request, leaves it open with no picker shown.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                showPhotoPicker()
            } else if (grantResults.isNotEmpty()) {
                finish()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A photo path takes precedence over a video path when both are non-empty. For example, a
        // non-empty photo_path yields a name from generateFileName with ".jpg" appended. If
        // neither path is set, the activity stays open on the picker.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val videoPath = data.getStringExtra("video_path")
                val photoPath = data.getStringExtra("photo_path")
                val deleteAfterView = data.getBooleanExtra(
                        "auto_delete",
                        false
                )
                if (!TextUtils.isEmpty(photoPath)) {
                    returnPhotoResult(ViewUtils.generateFileName() + ".jpg", photoPath, deleteAfterView)
                } else if (!TextUtils.isEmpty(videoPath)) {
                    returnVideoResult(ViewUtils.generateFileName() + ".mp4", videoPath, deleteAfterView)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, enablePhoto: Boolean, enableVideo: Boolean, enableAutoDelete: Boolean): Intent {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("KEY_ENABLE_PHOTO", enablePhoto)
            intent.putExtra("KEY_ENABLE_VIDEO", enableVideo)
            intent.putExtra(
                    "ENABLE_AUTO_DELETE",
                    enableAutoDelete
            )
            return intent
        }
    }
}
