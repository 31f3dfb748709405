/*
 * Holds the server's pollfish_offerwall flag, read by Gson and false otherwise.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ABTest : Serializable {
    @SerializedName("pollfish_offerwall")
    val isPollfishOfferwall = false
}
