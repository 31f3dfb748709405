/*
 * Shows a preview of one local photo or video file whose path comes from the launching intent, and
 * returns that file to the caller as an activity result. setupContent inflates the layout and then
 * calls showMedia, which routes to the matching preview fragment. Each fragment is found by its
 * class's simple name as a tag, so showing again reuses the existing one instead of adding a
 * duplicate. finishWithPhoto and finishWithVideo end the activity with RESULT_OK, the path, the
 * file name and the auto-delete flag.
 */
package com.mingle.twine.gallery.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.binding.MediaPreviewBinding
import com.mingle.twine.fragments.conversation.PhotoPreviewFragment
import com.mingle.twine.fragments.conversation.VideoPreviewFragment
import java.io.File

class MediaPreviewActivity : TwineBaseActivity() {
    override fun setupContent(savedInstanceState: Bundle?) {
        val binder = DataBindingUtil.setContentView<MediaPreviewBinding>(this, R.layout.activity_preview_media)
        showMedia()
    }

    private fun showMedia() {
        // If neither path extra is present, nothing is shown.
        val videoFilePath = intent?.getStringExtra("video_path")
        val photoFilePath = intent?.getStringExtra("photo_path")
        // Defaults to true both when the extra is missing and when the intent is null.
        val isAutoDelete = intent?.getBooleanExtra("enable_auto_delete", true) ?: true
        // The video path is checked first, so it wins when both extras are set.
        if (videoFilePath != null) {
            val videoUri = Uri.fromFile(File(videoFilePath))
            showVideoFragment(videoUri, isAutoDelete)
        } else if (photoFilePath != null) {
            val photoUri = Uri.fromFile(File(photoFilePath))
            showPhotoFragment(photoUri, isAutoDelete)
        }
    }

    private fun showPhotoFragment(uri: Uri, isAutoDelete: Boolean) {
        val fragmentManager = supportFragmentManager
        val photoFragment = fragmentManager.findFragmentByTag(PhotoPreviewFragment::class.java.simpleName)
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (photoFragment == null) {
            val newFragment = PhotoPreviewFragment.newInstance(uri, isAutoDelete)
            fragmentTransaction.add(R.id.container, newFragment, PhotoPreviewFragment::class.java.simpleName)
            // commitAllowingStateLoss lets the add run even after the activity state is saved,
            // though the change may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            //Only update if existing fragment is PhotoPreviewFragment
            if (photoFragment is PhotoPreviewFragment) {
                // Only the URI is replaced; the fragment keeps the auto-delete flag it was created
                // with.
                photoFragment.updateUri(uri)
                fragmentTransaction.show(photoFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    private fun showVideoFragment(uri: Uri, isAutoDelete: Boolean) {
        val fragmentManager = supportFragmentManager
        val videoFragment = fragmentManager.findFragmentByTag(VideoPreviewFragment::class.java.simpleName)
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (videoFragment == null) {
            val newFragment = VideoPreviewFragment.newInstance(uri, isAutoDelete)
            // The video preview goes into android.R.id.content, the activity's root content view,
            // and not into R.id.container like the photo preview.
            fragmentTransaction.add(android.R.id.content, newFragment, VideoPreviewFragment::class.java.simpleName)
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            // Only update if existing fragment is VideoPreviewFragment
            if (videoFragment is VideoPreviewFragment) {
                videoFragment.updateUri(uri)
                fragmentTransaction.show(videoFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    fun finishWithPhoto(fileName: String, photoFilePath: String, isAutoDelete: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("photo_path", photoFilePath)
        resultIntent.putExtra("file_name", fileName)
        // The result uses the key auto_delete, while the launching intent is read with
        // enable_auto_delete.
        resultIntent.putExtra("auto_delete", isAutoDelete)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun finishWithVideo(fileName: String, videoFilePath: String, isAutoDelete: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("video_path", videoFilePath)
        resultIntent.putExtra("file_name", fileName)
        resultIntent.putExtra("auto_delete", isAutoDelete)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
