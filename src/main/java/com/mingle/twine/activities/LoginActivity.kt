/*
 * Shows the login fragment in the activity's container, reusing an existing instance when the
 * fragment manager already holds one.
 */
package com.mingle.twine.activities

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.LoginBinding
import com.mingle.twine.forgotpassword.LoginFragment
import com.mingle.twine.activities.TwineBaseActivity as BaseActivity

class LoginActivity : BaseActivity() {
    override fun setupContent(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<LoginBinding>(this, R.layout.activity_login)
        showLoginFragment()
    }

    private fun showLoginFragment() {
        // The tag is the literal "javaClass", used for both lookup and add. A fragment restored
        // after recreation is therefore shown instead of added again.
        val loginFragment = supportFragmentManager.findFragmentByTag("javaClass") as? LoginFragment
        if (loginFragment == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, LoginFragment(), "javaClass")
                    .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                    .show(loginFragment)
                    .commitAllowingStateLoss()
        }
    }
}
