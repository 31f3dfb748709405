/*
 * Holds a discount reward together with read and deleted flags that callers can change in place.
 */
package com.mingle.twine.models

data class RandomRewardStatus(
    val discountReward: DiscountReward,
    var read: Boolean,
    var deleted: Boolean
)
