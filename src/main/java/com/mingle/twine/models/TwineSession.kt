/*
 * Tracks which tutorials, ads and pushes were already shown in the current session.
 */
package com.mingle.twine.models

data class TwineSession(
    var hasShowVideoTutorial: Boolean,
    var hasClickLuckySpinPush: Boolean,
    var hasShowRewardAd: Boolean,
    var hasShowPaAd: Boolean,
    var hasShowSaleEventCampaignAd: Boolean
) {
    /**
     * Clears all five flags, so every prompt can appear again.
     */
    fun reset() {
        hasShowVideoTutorial = false
        hasClickLuckySpinPush = false
        hasShowPaAd = false
        hasShowRewardAd = false
        hasShowSaleEventCampaignAd = false
    }
}
