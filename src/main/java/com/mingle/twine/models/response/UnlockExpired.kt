package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * Response of an unlock (fans or viewers): until when the list is unlocked.
 */
class UnlockExpired(@SerializedName("expired_at") val expiredAt: String? = null)
