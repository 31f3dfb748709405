/*
 * Reusable ActivityAction that hides the soft keyboard of whatever activity it is given.
 */
package com.mingle.twine.conversation

import androidx.fragment.app.FragmentActivity

import com.mingle.global.http.KeyboardHelper

object HideKeyboardAction : ActivityAction {
  override fun onActivityReady(activity: FragmentActivity) {
    KeyboardHelper.hideKeyboard(activity)
  }
}
