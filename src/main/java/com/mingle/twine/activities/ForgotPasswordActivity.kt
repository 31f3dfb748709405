/*
 * Shows the forgot-password fragment in the activity's container, reusing an existing instance
 * when the fragment manager already holds one.
 */
package com.mingle.twine.activities

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.ForgotPasswordBinding
import com.mingle.twine.forgotpassword.ForgotPasswordFragment

class ForgotPasswordActivity : TwineBaseActivity() {

    private fun showForgotPasswordFragment() {
        // The literal tag "javaClass" is the same one used in add below. A fragment restored after
        // recreation is therefore found and shown rather than added a second time.
        val fragment = supportFragmentManager.findFragmentByTag("javaClass") as? ForgotPasswordFragment
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, ForgotPasswordFragment(), "javaClass")
                    .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss()
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<ForgotPasswordBinding>(this, R.layout.activity_forgot_password)
        showForgotPasswordFragment()
    }
}
