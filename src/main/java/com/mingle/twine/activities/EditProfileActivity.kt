/*
 * Hosts the edit-profile fragment under a toolbar, and on back press asks for confirmation when
 * that fragment's canSave() returns true. setupContent inflates the layout, then either finds the
 * fragment the system restored by its class-name tag or adds a new one, and finally sets up the
 * action bar. The fragment reference it keeps is what onBackPressed uses to decide between the
 * dialog and a normal back. shouldBindLocation returns true, and a granted result for request code
 * 3003 either starts the location service or shows a permission dialog.
 */
package com.mingle.twine.activities

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.EditProfileBinding
import com.mingle.twine.conversation.EditProfileFragment
import com.mingle.twine.services.ForegroundOnlyLocationService
import com.mingle.twine.utils.DialogHelper

class EditProfileActivity : TwineBaseActivity() {
    private lateinit var binding: EditProfileBinding
    private var fragment: EditProfileFragment? = null

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onBackPressed() {
        // If the fragment is null, including when the restored lookup found nothing, this falls
        // through to a normal back. Otherwise one dialog listener finishes the activity, and the
        // other only dismisses the dialog so the screen stays open.
        if (fragment != null && fragment?.canSave() == true) {
            DialogHelper.showConfirmation(this, "", getString(R.string.tw_edit_profile_save_notification), View.OnClickListener { finish() }, DiscardDialogListener)
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked, and a denial or an empty result does nothing. A
        // grant with device location turned off shows the dialog instead of starting the service.
        if (requestCode == 3003) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ForegroundOnlyLocationService.isLocationEnabled(applicationContext)) {
                    showPermissionDialog()
                } else {
                    startLocationService()
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile)
        // After recreation the fragment manager has already re-added the fragment, so it is only
        // looked up by tag. Adding another here would stack a second copy in the container.
        fragment = if (savedInstanceState != null) {
            supportFragmentManager.findFragmentByTag(EditProfileFragment::class.java.simpleName) as? EditProfileFragment
        } else {
            val f = EditProfileFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, f, EditProfileFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            f
        }
        setupActionBar()
    }

    override fun shouldBindLocation(): Boolean {
        return true
    }

    companion object {
        /**
         * The listener only dismisses the dialog and holds no reference to an activity, so the
         * companion object can share one instance.
         */
        private val DiscardDialogListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }
    }
}
