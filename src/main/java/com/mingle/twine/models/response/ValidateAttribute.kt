/*
 * Carries a validation verdict: valid defaults to false when absent and is exposed read-only
 * through isValid, while errorType stays private.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class ValidateAttribute(@SerializedName("valid")
                             private var valid: Boolean = false,
                             private @SerializedName(
                                             "error_type")
                             var errorType: String? = null) {

    val isValid: Boolean
        get() {
            return valid
        }
}
